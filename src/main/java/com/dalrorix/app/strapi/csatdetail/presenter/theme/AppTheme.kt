/*
 * Holds the rating dialog's fixed theme values as top-level constants. They are read through
 * RateDesignSystem's composition locals or, as AppSurface does, directly.
 */
package com.dalrorix.app.strapi.csatdetail.presenter.theme

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The rating dialog's colours, spacings and text styles. */
data class AppColors(
    val primary: Color,
    val border: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val background: Color,
)

/**
 * Spacing comes in three steps; appDimens below sets them to 8, 16 and 24 dp.
 */
data class AppDimens(val small: Dp, val medium: Dp, val large: Dp)

data class AppTypography(val title: TextStyle, val subtitle: TextStyle, val body: TextStyle)

/**
 * RateDesignSystem uses primary as Material's primary colour, and RateScaffold uses background for
 * the page.
 */
val appColors = AppColors(
    primary = Color(0xFF0077DB),
    border = Color(0xFFBDBDBD),
    textPrimary = Color(0xFF212121),
    textSecondary = Color(0xFF616161),
    background = Color.White,
)

val appDimens = AppDimens(small = 8.dp, medium = 16.dp, large = 24.dp)

val appTypography = AppTypography(
    title = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
    subtitle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    body = TextStyle(fontSize = 14.sp),
)

/** A raised white surface of the given shape. */
@Composable
fun AppSurface(shape: Shape, content: @Composable () -> Unit) {
    /**
     * This reads appColors directly, not LocalRateColors, so the surface stays white whatever the
     * composition provides; the 4dp elevation gives its shadow.
     */
    Surface(shape = shape, color = appColors.background, elevation = 4.dp, content = content)
}
