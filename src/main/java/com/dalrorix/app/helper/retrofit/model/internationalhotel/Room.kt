/*
 * Parcelable room holding adults and children as integer lists that default to empty.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel

import com.google.gson.annotations.SerializedName

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Room(
    @SerializedName("adults") var adults: List<Int> = emptyList(),
    @SerializedName("children") var children: List<Int> = emptyList()
) : Parcelable {

    /**
     * Counts list entries, not their values: adults [30, 40] and children [5] give 3.
     */
    fun countOfPassengers() = adults.size + children.size

    override fun toString() = "Room(adults=$adults, children=$children)"
}
