package com.dalrorix.app.hotel.data.entity.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both lists are non-null, so a room without children needs an empty list.
 */
@Keep
data class RoomPassengerEntity(
    @field:JsonName("adults")
    val adults: List<Int>,
    @field:JsonName("children")
    val children: List<Int>
)
