package com.dalrorix.mytrips.shared.data.entity.detail.internationalflight

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Every field may be null. paxType is an Int code, with paxTypeText carried beside it.
 */
@Keep
data class PriceEntity(

    @JsonName("count") val count: Int?,
    @JsonName("paxType") val paxType: Int?,
    @JsonName("paxTypeText") val paxTypeText: String?,
    @JsonName("perPassenger") val perPassenger: Int?,
    @JsonName("total") val total: Int?
)
