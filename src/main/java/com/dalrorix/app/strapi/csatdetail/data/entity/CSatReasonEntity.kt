/*
 * One reason option as read by Gson, converted to its domain model.
 */
package com.dalrorix.app.strapi.csatdetail.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.strapi.csatdetail.domain.model.CSatReasonModel

@Keep
data class CSatReasonEntity(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("text")
    val text: String?,
) {
    /**
     * Each mapped reason gets false as its fourth model field, whatever the payload held.
     */
    fun toModel() = CSatReasonModel(id, key, text, false)
}
