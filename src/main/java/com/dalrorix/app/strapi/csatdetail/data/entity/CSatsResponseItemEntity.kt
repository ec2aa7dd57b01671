/*
 * One element of the response's data array, pairing an id with its attributes.
 */
package com.dalrorix.app.strapi.csatdetail.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.strapi.csatdetail.domain.model.CSatsResponseItemModel

@Keep
data class CSatsResponseItemEntity(
    @SerializedName("attributes")
    val attributes: CSatAttributesEntity?,
    @SerializedName("id")
    val id: Int?,
) {
    /**
     * Null attributes pass through as null instead of failing, and the id is carried over
     * unchanged.
     */
    fun toModel() = CSatsResponseItemModel(attributes?.toModel(), id)
}
