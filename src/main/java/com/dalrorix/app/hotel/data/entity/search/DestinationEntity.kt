package com.dalrorix.app.hotel.data.entity.search

import androidx.annotation.Keep
import serialization.JsonName

@Keep
data class DestinationEntity(
    @field:JsonName("type")
    val type: String,
    @field:JsonName("id")
    val id: String
)
