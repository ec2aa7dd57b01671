/*
 * Holds one home message's type, emphasis, texts, icon, dismissible flag and action models as
 * immutable values, kept intact under code shrinking by @Keep.
 */
package com.dalrorix.app.pagesview.domain.model.items

import androidx.annotation.Keep

@Keep
data class HomeMessageModel(
    val type: String,
    val emphasis: String,
    val title: String,
    val description: String,
    val icon: String,
    val dismissible: Boolean,
    val actions: List<HomeMessageActionModel>
)
