package com.dalrorix.app.strapi.csatdetail.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * The JSON keys are snake_case while the properties are camelCase, so each annotation carries the
 * mapping.
 */
@Keep
data class CSatRequestEntity(
    @JsonName("ab_channel")
    val abChannel: String?,
    @JsonName("description")
    val description: String?,
    @JsonName("order_id")
    val orderId: String?,
    @JsonName("product")
    val product: String?,
    @JsonName("reasons")
    val reasons: List<String>?,
    @JsonName("score")
    val score: Int?,
    @JsonName("source")
    val source: String?,
)
