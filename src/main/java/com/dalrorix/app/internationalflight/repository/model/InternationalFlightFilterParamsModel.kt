/*
 * Holds the filter settings for international flight results: hour ranges that default to 0–23 for
 * departure, return and stop times, eight boolean checkbox flags, an airline-name-to-logo map and
 * a list of selected airlines. The settings can be reset in place and sent through an Android
 * Parcel. writeToParcel and the Parcel constructor must use the same field order: six ints, a
 * boolean list with its size first, a string map with its size first, then a string list.
 */
package com.dalrorix.app.internationalflight.repository.model

import android.os.Parcel
import android.os.Parcelable

data class InternationalFlightFilterParamsModel(
    var startDepartureTimeRange: Int = 0,
    var endDepartureTimeRange: Int = 23,
    var startReturnTimeRange: Int = 0,
    var endReturnTimeRange: Int = 23,
    var startStopTimeRange: Int = 0,
    var endStopTimeRange: Int = 23,
    var checkboxArrayFilter: List<Boolean> = listOf(false, false, false, false, false, false, false, false),
    var flightNameLogoMap: Map<String, String> = emptyMap(),
    var selectedAirline: ArrayList<String> = arrayListOf()
): Parcelable {
    /**
     * Sets every field back to the constructor defaults and assigns new empty collections instead
     * of clearing the old ones.
     */
    fun setDefaultValue(){
        startDepartureTimeRange = 0
        endDepartureTimeRange = 23
        startReturnTimeRange = 0
        endReturnTimeRange = 23
        startStopTimeRange = 0
        endStopTimeRange = 23
        checkboxArrayFilter = listOf(false, false, false, false, false, false, false, false)
        flightNameLogoMap = emptyMap()
        selectedAirline = arrayListOf()
    }
    /**
     * Reads the fields in the order writeToParcel writes them, so a mismatch would shift every
     * later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt().let { size ->
            ArrayList<Boolean>(size).apply {
                for (i in 0 until size) {
                    // Booleans travel as 1 or 0, and any nonzero int reads back as true, so [true,
                    // false] is written as 2, 1, 0.
                    add(parcel.readInt() != 0)
                }
            }
        },
        parcel.readInt().let { size ->
            LinkedHashMap<String, String>(size).apply {
                for (i in 0 until size) {
                    val key = parcel.readString()
                    val value = parcel.readString()
                    // If the parcel holds a null key or value, this line throws
                    // NullPointerException.
                    put(key!!, value!!)
                }
            }
        },
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(startDepartureTimeRange)
        parcel.writeInt(endDepartureTimeRange)
        parcel.writeInt(startReturnTimeRange)
        parcel.writeInt(endReturnTimeRange)
        parcel.writeInt(startStopTimeRange)
        parcel.writeInt(endStopTimeRange)
        parcel.writeInt(checkboxArrayFilter.size)
        checkboxArrayFilter.forEach { parcel.writeInt(if (it) 1 else 0) }
        parcel.writeInt(flightNameLogoMap.size)
        // Writes each entry as a key string followed by its value string, in map iteration order,
        // after the count.
        flightNameLogoMap.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeStringList(selectedAirline)
    }

    override fun describeContents(): Int {
        // Zero declares no special contents such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InternationalFlightFilterParamsModel> {
        /**
         * Android uses this creator to rebuild instances from a Parcel, and createFromParcel hands
         * the work to the Parcel constructor above.
         */
        override fun createFromParcel(parcel: Parcel): InternationalFlightFilterParamsModel {
            return InternationalFlightFilterParamsModel(parcel)
        }

        override fun newArray(size: Int): Array<InternationalFlightFilterParamsModel?> {
            return arrayOfNulls(size)
        }
    }
}
