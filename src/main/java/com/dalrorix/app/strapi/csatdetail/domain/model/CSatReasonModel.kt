package com.dalrorix.app.strapi.csatdetail.domain.model

import androidx.annotation.Keep

/** One reason a product's rating offers: its key (sent back when chosen) and its text. */
@Keep
data class CSatReasonModel(
    val id: Int?,
    val key: String?,
    val text: String?,
    val isSelected: Boolean,
)
