/*
 * Carries one slider's text, autoplay settings and items; only ratio can be reassigned after
 * construction.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class SliderModel(
    val title: String,
    val description: String,
    val autoplay: Boolean,
    val autoplayDuration: Float,
    var ratio: String,
    val items: List<SliderItemModel>,
)
