/*
 * Stores a tour details search result and lets Android parcel it as one object. The secondary
 * constructor reads fields in exactly the order writeToParcel writes them. Nested models are
 * written inline through their own writeToParcel and read back through their CREATOR. Lists go
 * through the size-prefixed helpers at the bottom of the file, and booleans are stored as ints.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourDetailsResultModel(

    val availableSearchQuery: TourDetailsAvailableSearchQueryModel, val key: String,
    val packageID: String, val totalPrice: String, val currency: String, val passengersCount: String,
    val nights: String, val rooms: List<TourDetailsRoomModel>, val transports: List<TourDetailsTransportModel>,
    val services: List<TourDetailsServiceModel>, val cancellations: List<TourDetailsCancellationModel>,
    val documents: List<TourDetailsDocumentsModel>, val accommodations: List<TourDetailsAccommodationModel>,
    val isPriceGuaranteed: Boolean, val totalResultCount: String, val filteredResultCount: String,
    val hasResult: Boolean, val error: TourDetailsErrorModel, val resultExpirationSeconds: Long,
    val resultExpiration: String, val badgeDetail: List<TourDetailsBadgeDetailModel>,

    ) :
    Parcelable {
    /**
     * Any reordered or added field must change both this constructor and writeToParcel, or every
     * later value is read from the wrong place. The !! on each readString assumes the parcel came
     * from writeToParcel, which only writes non-null strings.
     */
    constructor(parcel: Parcel) : this(
        TourDetailsAvailableSearchQueryModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSizedList(TourDetailsRoomModel.CREATOR),
        parcel.readSizedList(TourDetailsTransportModel.CREATOR),
        parcel.readSizedList(TourDetailsServiceModel.CREATOR),
        parcel.readSizedList(TourDetailsCancellationModel.CREATOR),
        parcel.readSizedList(TourDetailsDocumentsModel.CREATOR),
        parcel.readSizedList(TourDetailsAccommodationModel.CREATOR),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        TourDetailsErrorModel.CREATOR.createFromParcel(parcel),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readSizedList(TourDetailsBadgeDetailModel.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nested search query is written without a null marker, so the constructor reads it
        // straight back with its CREATOR.
        availableSearchQuery.writeToParcel(parcel, flags)
        parcel.writeString(key)
        parcel.writeString(packageID)
        parcel.writeString(totalPrice)
        parcel.writeString(currency)
        parcel.writeString(passengersCount)
        parcel.writeString(nights)
        parcel.writeSizedList(rooms, flags)
        parcel.writeSizedList(transports, flags)
        parcel.writeSizedList(services, flags)
        parcel.writeSizedList(cancellations, flags)
        parcel.writeSizedList(documents, flags)
        parcel.writeSizedList(accommodations, flags)
        // A boolean is written as 1 for true and 0 for false, and the reader treats any nonzero
        // int as true.
        parcel.writeInt(if (isPriceGuaranteed) 1 else 0)
        parcel.writeString(totalResultCount)
        parcel.writeString(filteredResultCount)
        parcel.writeInt(if (hasResult) 1 else 0)
        error.writeToParcel(parcel, flags)
        parcel.writeLong(resultExpirationSeconds)
        parcel.writeString(resultExpiration)
        parcel.writeSizedList(badgeDetail, flags)
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TourDetailsResultModel> {
        override fun createFromParcel(parcel: Parcel): TourDetailsResultModel {
            return TourDetailsResultModel(parcel)
        }

        override fun newArray(size: Int): Array<TourDetailsResultModel?> {
            return arrayOfNulls(size)
        }
    }
}

// Lists are stored as their size followed by each element's own parcel data, without null markers.
private fun <T : Parcelable> Parcel.writeSizedList(list: List<T>, flags: Int) {
    writeInt(list.size)
    for (item in list) {
        item.writeToParcel(this, flags)
    }
}

/**
 * The count written by writeSizedList comes first, then that many elements are built with the
 * creator. For example, a stored count of 2 calls createFromParcel twice, and a count of 0 yields
 * an empty list. The list is allocated at that size up front.
 */
private fun <T> Parcel.readSizedList(creator: Parcelable.Creator<T>): ArrayList<T> {
    val size = readInt()
    val list = ArrayList<T>(size)
    var index = 0
    while (index != size) {
        list.add(creator.createFromParcel(this))
        index++
    }
    return list
}
