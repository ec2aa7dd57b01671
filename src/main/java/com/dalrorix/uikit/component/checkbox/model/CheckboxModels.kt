package com.dalrorix.uikit.component.checkbox.model

import androidx.annotation.ColorInt

/** Label sizes of a CheckboxComponent, in sp. */
enum class CheckboxComponentTextSize(val sp: Float) { NORMAL(14f), BIG(16f) }

/**
 * One row of a CheckboxGroupComponent: its text (HTML when isHtml), whether it is checked, and
 * its colours: the box when checked and unchecked, the row behind it when checked and unchecked,
 * and the text.
 */
data class CheckboxItem(
    val text: String,
    val checked: Boolean,
    @ColorInt val checkboxOn: Int,
    @ColorInt val checkboxOff: Int,
    @ColorInt val trackOn: Int,
    @ColorInt val trackOff: Int,
    @ColorInt val textColor: Int,
    val isHtml: Boolean = false,
)
