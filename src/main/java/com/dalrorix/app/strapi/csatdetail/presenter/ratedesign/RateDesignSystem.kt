/*
 * Gives the rating dialog's composables their theme. RateDesignSystem provides the colour, spacing
 * and type values through composition locals and wraps its content in a Material theme.
 * RateScaffold, placed inside it, paints the full-window background from those locals.
 */
package com.dalrorix.app.strapi.csatdetail.presenter.ratedesign

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.dalrorix.app.strapi.csatdetail.presenter.theme.appColors
import com.dalrorix.app.strapi.csatdetail.presenter.theme.appDimens
import com.dalrorix.app.strapi.csatdetail.presenter.theme.appTypography

/**
 * The defaults are the same constants provided below, so reads outside RateDesignSystem still see
 * them.
 */
val LocalRateColors = staticCompositionLocalOf { appColors }
val LocalRateDimens = staticCompositionLocalOf { appDimens }
val LocalRateTypography = staticCompositionLocalOf { appTypography }

/** The rating dialog's theme: its colours, spacings and text styles, and Material's buttons in its primary colour. */
@Composable
fun RateDesignSystem(content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalRateColors provides appColors,
        LocalRateDimens provides appDimens,
        LocalRateTypography provides appTypography,
    ) {
        // Only primary is set here; Material's other light colours keep their defaults.
        MaterialTheme(colors = lightColors(primary = appColors.primary), content = content)
    }
}

/** The dialog's page: its whole window, on the background colour. */
@Composable
fun RateScaffold(content: @Composable () -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = LocalRateColors.current.background, content = content)
}
