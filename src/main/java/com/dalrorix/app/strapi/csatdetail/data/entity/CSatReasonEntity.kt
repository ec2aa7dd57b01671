package com.dalrorix.app.strapi.csatdetail.data.entity

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.app.strapi.csatdetail.domain.model.CSatReasonModel

@Keep
data class CSatReasonEntity(
    @JsonName("id")
    val id: Int?,
    @JsonName("key")
    val key: String?,
    @JsonName("text")
    val text: String?,
) {
    /**
     * The fourth model argument is always false here, whatever the payload held.
     */
    fun toModel() = CSatReasonModel(id, key, text, false)
}
