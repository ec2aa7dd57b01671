/*
 * Identifies a search destination by its type and id strings.
 */
package com.dalrorix.app.hotel.data.entity.search

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * SerializedName on the backing fields fixes the Gson JSON keys even if properties are renamed.
 */
@Keep
data class DestinationEntity(
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("id")
    val id: String
)
