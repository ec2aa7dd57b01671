package com.dalrorix.uikit.component.textnavigation.model

import androidx.annotation.ColorRes

/** One step of a TextNavigation trail: its text, colour and what a tap does. */
data class NavigationItem(val text: String, @ColorRes val color: Int? = null, val onClick: (() -> Unit)? = null)
