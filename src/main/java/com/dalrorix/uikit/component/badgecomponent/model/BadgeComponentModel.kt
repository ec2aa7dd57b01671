package com.dalrorix.uikit.component.badgecomponent.model

/** One badge of a list: its label, colour text ("#FF0000"), icon (link or drawable), action and tap handler. */
data class BadgeComponentModel(
    val label: String,
    val color: String? = null,
    val icon: Any? = null,
    val action: String? = null,
    val onClick: ((String) -> Unit)? = null,
)
