package com.dalrorix.app.strapi.csatdetail.presenter.ratingbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/** Stars 1 to [stars]; those up to the rating in the active colour. A tap sets the rating unless it only shows one. */
@Composable
fun RatingBar(
    rating: MutableState<Int>,
    enabled: Boolean,
    isIndicator: Boolean,
    activeColor: Color,
    inactiveColor: Color,
    onRatingChanged: (Int) -> Unit,
    stars: Int = 5,
) {
    Row {
        for (star in 1..stars) {
            Text(
                text = "\u2605",
                color = if (star <= rating.value) activeColor else inactiveColor,
                fontSize = 40.sp,
                modifier = Modifier.clickable(enabled = enabled && !isIndicator) {
                    rating.value = star
                    onRatingChanged(star)
                }
            )
        }
    }
}
