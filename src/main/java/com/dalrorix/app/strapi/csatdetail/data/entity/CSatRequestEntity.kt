/*
 * Body of a CSAT answer whose JSON keys are fixed by SerializedName, some in snake_case such as
 * order_id. Reasons are plain strings, not reason entities.
 */
package com.dalrorix.app.strapi.csatdetail.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class CSatRequestEntity(
    @SerializedName("ab_channel")
    val abChannel: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("order_id")
    val orderId: String?,
    @SerializedName("product")
    val product: String?,
    @SerializedName("reasons")
    val reasons: List<String>?,
    @SerializedName("score")
    val score: Int?,
    @SerializedName("source")
    val source: String?,
)
