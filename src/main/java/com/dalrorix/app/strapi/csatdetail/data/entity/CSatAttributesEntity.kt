/*
 * Gson-mapped attributes of one CSAT entry that toModel converts into the domain model, mapping
 * both reason lists element by element through CSatReasonEntity.toModel.
 */
package com.dalrorix.app.strapi.csatdetail.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.strapi.csatdetail.domain.model.CSatAttributesModel

@Keep
data class CSatAttributesEntity(
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("product")
    val product: String?,
    @SerializedName("publishedAt")
    val publishedAt: String?,
    @SerializedName("satisfactionReasons")
    val satisfactionReasons: List<CSatReasonEntity?>?,
    @SerializedName("source")
    val source: String?,
    @SerializedName("unsatisfactionReasons")
    val unsatisfactionReasons: List<CSatReasonEntity?>?,
    @SerializedName("updatedAt")
    val updatedAt: String?,
) {
    /**
     * Arguments are positional, so their order must match CSatAttributesModel's constructor. A
     * null list stays null, and a null element stays a null entry rather than being dropped.
     */
    fun toModel() = CSatAttributesModel(
        createdAt,
        product,
        publishedAt,
        satisfactionReasons?.map { it?.toModel() },
        source,
        unsatisfactionReasons?.map { it?.toModel() },
        updatedAt,
    )
}
