package com.dalrorix.app.strapi.csatdetail.domain.model

import androidx.annotation.Keep

/** A product's rating questions: the reasons offered to a satisfied and to an unsatisfied user. */
@Keep
data class CSatAttributesModel(
    val createdAt: String?,
    val product: String?,
    val publishedAt: String?,
    val satisfactionReasons: List<CSatReasonModel?>?,
    val source: String?,
    val unsatisfactionReasons: List<CSatReasonModel?>?,
    val updatedAt: String?,
)
