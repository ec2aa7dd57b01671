package com.dalrorix.uikit.component.toolbar.model

import android.view.View
import androidx.annotation.DrawableRes

/** The toolbar's start button: its icon and what a tap does. */
data class StartAreaItem(@DrawableRes val icon: Int? = null, val actionButton: (() -> Unit)? = null)

/** The toolbar's first end button: its icon and what a tap does. */
data class EndAreaItem(@DrawableRes val icon: Int? = null, val actionButton: (() -> Unit)? = null)

/** Looks of the toolbar's text button. */
enum class ButtonStyle {
    TEXT_AND_ICON_BLUE,
    TEXT_AND_ICON_RED,
    WHITE_ALPHA_65_BACKGROUND,
    WHITE_ALPHA_65_BACKGROUND_WITH_SHADOW,
    BLACK_ALPHA_65_BACKGROUND,
    WHITE_BACKGROUND,
}

/** The toolbar's text button (second end button): text, icon, style, visibility and tap action. */
data class ButtonItem(
    val text: String? = null,
    @DrawableRes val icon: Int? = null,
    val style: ButtonStyle? = null,
    val visibility: Int? = View.VISIBLE,
    val actionButton: (() -> Unit)? = null,
)

data class ToolbarStartButton(@DrawableRes val icon: Int, val onClickListener: () -> Unit)

data class ToolbarFirstEndButton(@DrawableRes val icon: Int, val onClickListener: () -> Unit)

data class ToolbarSecondEndButton(
    @DrawableRes val icon: Int? = null,
    val text: String? = null,
    val onClickListener: () -> Unit,
    val secondEndButtonType: ButtonStyle,
)
