/*
 * Carries eight lists of filter items and an optional hotel name across Android Parcel boundaries,
 * using hand-written Parcelable code. writeToParcel and createFromParcel must agree on one field
 * order: stars, priceRanges, transports, popularities, facilities, locations, categories, hotel,
 * then nameHotel. Each FilterItem is written and read through its own writeToParcel and CREATOR,
 * so any change to FilterItem's layout shifts every field after it.
 */
package com.dalrorix.app.business.tour.plp.domain.model.search

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep



@Keep
data class TourPlpFiltersModel(
    val stars: List<FilterItem>,
    val priceRanges: List<FilterItem>,
    val transports: List<FilterItem>,
    val popularities: List<FilterItem>,
    val facilities: List<FilterItem>,
    val locations: List<FilterItem>,
    val categories: List<FilterItem>,
    val hotel: List<FilterItem>,
    var nameHotel: String? = null
) : Parcelable {
    /**
     * Zero signals that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each list is written as its size followed by its items.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel; a new field has to go in
        // at the same position in both methods.
        dest.writeInt(stars.size)
        stars.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeInt(priceRanges.size)
        priceRanges.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeInt(transports.size)
        transports.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeInt(popularities.size)
        popularities.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeInt(facilities.size)
        facilities.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeInt(locations.size)
        locations.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeInt(categories.size)
        categories.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeInt(hotel.size)
        hotel.forEach {
            it.writeToParcel(dest,flags)
        }
        // writeString accepts null and readString returns null for it, so a missing hotel name
        // survives the round trip.
        dest.writeString(nameHotel)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * contract looks up.
     */
    companion object CREATOR : Parcelable.Creator<TourPlpFiltersModel> {
        override fun createFromParcel(parcel: Parcel): TourPlpFiltersModel {
            return TourPlpFiltersModel(
                mutableListOf<FilterItem>().apply {
                    // The count read first sets how many items follow, for example 2 reads exactly
                    // two FilterItems and 0 gives an empty list.
                    repeat(parcel.readInt()) {
                        add(FilterItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<FilterItem>().apply {
                    repeat(parcel.readInt()) {
                        add(FilterItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<FilterItem>().apply {
                    repeat(parcel.readInt()) {
                        add(FilterItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<FilterItem>().apply {
                    repeat(parcel.readInt()) {
                        add(FilterItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<FilterItem>().apply {
                    repeat(parcel.readInt()) {
                        add(FilterItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<FilterItem>().apply {
                    repeat(parcel.readInt()) {
                        add(FilterItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<FilterItem>().apply {
                    repeat(parcel.readInt()) {
                        add(FilterItem.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<FilterItem>().apply {
                    repeat(parcel.readInt()) {
                        add(FilterItem.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls with the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<TourPlpFiltersModel?> {
            return arrayOfNulls(size)
        }
    }
}
