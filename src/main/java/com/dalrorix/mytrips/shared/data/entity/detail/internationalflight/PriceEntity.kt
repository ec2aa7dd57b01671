/*
 * Holds one price line read by Gson: a passenger type code and its text, a passenger count, a
 * per-passenger amount and a total.
 */
package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PriceEntity(

    @SerializedName("count") val count: Int?,
    @SerializedName("paxType") val paxType: Int?,
    @SerializedName("paxTypeText") val paxTypeText: String?,
    @SerializedName("perPassenger") val perPassenger: Int?,
    @SerializedName("total") val total: Int?
)
