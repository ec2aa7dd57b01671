/*
 * Lists the adult and child integer values for one room in a hotel search.
 */
package com.dalrorix.app.hotel.data.entity.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Neither list is nullable, so a room without children takes an empty list.
 */
@Keep
data class RoomPassengerEntity(
    @field:SerializedName("adults")
    val adults: List<Int>,
    @field:SerializedName("children")
    val children: List<Int>
)
