package com.dalrorix.app.strapi.csatdetail.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.app.strapi.csatdetail.domain.model.CSatAttributesModel

/**
 * Both reason lists keep the entity's nullability, so callers must handle absent lists and absent
 * items separately.
 */
@Keep
data class CSatAttributesEntity(
    @JsonName("createdAt")
    val createdAt: String?,
    @JsonName("product")
    val product: String?,
    @JsonName("publishedAt")
    val publishedAt: String?,
    @JsonName("satisfactionReasons")
    val satisfactionReasons: List<CSatReasonEntity?>?,
    @JsonName("source")
    val source: String?,
    @JsonName("unsatisfactionReasons")
    val unsatisfactionReasons: List<CSatReasonEntity?>?,
    @JsonName("updatedAt")
    val updatedAt: String?,
) {
    /**
     * Null lists stay null, and null entries map to null in place, so list order and length match
     * the payload.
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
