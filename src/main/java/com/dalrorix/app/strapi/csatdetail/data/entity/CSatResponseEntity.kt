/*
 * Top-level response wrapper: the JSON "data" array becomes responseList, null when absent.
 */
package com.dalrorix.app.strapi.csatdetail.data.entity

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class CSatResponseEntity(
    @SerializedName("data")
    val responseList: List<CSatsResponseItemEntity>?,
)
