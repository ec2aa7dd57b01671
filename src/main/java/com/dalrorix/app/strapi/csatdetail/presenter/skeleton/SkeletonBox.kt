/*
 * Draws a fixed grey rounded block where loading content will appear.
 */
package com.dalrorix.app.strapi.csatdetail.presenter.skeleton

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A grey placeholder of content still loading: the given size (the full width without one). */
@Composable
fun SkeletonBox(height: Dp, width: Dp? = null, cornerRadius: Dp = 8.dp) {
    // A null width stretches the box to its parent's width; a given width fixes it.
    val size = if (width == null) Modifier.fillMaxWidth() else Modifier.width(width)
    // The shape passed to background clips the grey fill to corners of cornerRadius.
    Box(modifier = size.height(height).background(Color(0xFFE0E0E0), RoundedCornerShape(cornerRadius)))
}
