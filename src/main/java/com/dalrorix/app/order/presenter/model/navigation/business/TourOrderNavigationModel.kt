/*
 * Carries a tour order's search selections between screens as a Parcelable, packing origin,
 * destination, date, rooms, passenger count, search key and id into one parcel. A parcel holds no
 * field names, so writeToParcel and createFromParcel must handle the fields in the same sequence.
 * The nested city, date and room models each write themselves into the same parcel in turn.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourOrderNavigationModel(
    val origin: TourOrderCitySelectedNavigationModel,
    val destination: TourOrderCitySelectedNavigationModel,
    val date: TourOrderDateSelectedNavigationModel,
    val rooms: List<TourOrderRoomModelNavigationModel>,
    val passengerCount: Int,
    val searchKey: String,
    val id: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TourOrderNavigationModel> {
        override fun createFromParcel(parcel: Parcel): TourOrderNavigationModel {
            // Arguments are read in constructor order, which matches the write order. Origin and
            // destination both come from the city creator, so only their position tells them
            // apart.
            return TourOrderNavigationModel(
                TourOrderCitySelectedNavigationModel.CREATOR.createFromParcel(parcel),
                TourOrderCitySelectedNavigationModel.CREATOR.createFromParcel(parcel),
                TourOrderDateSelectedNavigationModel.CREATOR.createFromParcel(parcel),
                arrayListOf<TourOrderRoomModelNavigationModel>().apply {
                    // The room list is prefixed by its size, so two rooms are read as the int 2
                    // followed by two room records.
                    val roomCount = parcel.readInt()
                    repeat(roomCount) {
                        add(TourOrderRoomModelNavigationModel.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TourOrderNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both strings are non-null fields, so the !! reads in createFromParcel depend on this method
     * having written them last, after the rooms and the passenger count.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        origin.writeToParcel(dest, flags)
        destination.writeToParcel(dest, flags)
        date.writeToParcel(dest, flags)
        dest.writeInt(rooms.size)
        rooms.forEach {
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(passengerCount)
        dest.writeString(searchKey)
        dest.writeString(id)
    }
}
