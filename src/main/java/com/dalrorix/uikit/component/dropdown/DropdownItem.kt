package com.dalrorix.uikit.component.dropdown

/** One choice of a dropdown: the text it shows, whether it is the chosen one, and the value it stands for. */
data class DropdownItem(
    val title: String,
    var isSelected: Boolean,
    val value: Any?
)
