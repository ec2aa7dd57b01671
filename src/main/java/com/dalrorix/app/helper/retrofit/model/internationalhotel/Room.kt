package com.dalrorix.app.helper.retrofit.model.internationalhotel

import ac.JsonName
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Room(
    @JsonName("adults") var adults: List<Int> = emptyList(),
    @JsonName("children") var children: List<Int> = emptyList()
) : Parcelable {

    /**
     * Counts list entries, not their values: adults [2, 2] and children [7] give 3.
     */
    fun countOfPassengers() = adults.size + children.size

    override fun toString() = "Room(adults=$adults, children=$children)"
}
