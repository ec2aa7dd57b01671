package com.dalrorix.app.hotel.data.entity.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

@Keep
data class DestinationEntity(
    @field:JsonName("type")
    val type: String,
    @field:JsonName("id")
    val id: String
)
