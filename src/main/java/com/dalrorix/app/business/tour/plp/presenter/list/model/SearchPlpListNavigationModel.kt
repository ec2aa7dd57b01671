/*
 * Carries the chosen origin, destination, date, rooms and passenger count between screens as a
 * hand-written Parcelable. writeToParcel and CREATOR must handle the fields in the same order,
 * because a parcel holds no field names.
 */
package com.dalrorix.app.business.tour.plp.presenter.list.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.CitySelected
import com.dalrorix.app.business.tour.homesearch.search.presenter.model.DateSelected

/**
 * Stops code shrinking from removing or renaming this class.
 */
@Keep
data class SearchPlpListNavigationModel(
    val origin: CitySelected,
    val destination: CitySelected,
    val date: DateSelected,
    val rooms: ArrayList<RoomModel>,
    val passengerCount: Int
) : Parcelable {

    /**
     * Zero, meaning none of the special contents, such as file descriptors, that Parcelable flags.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        origin.writeToParcel(out, flags)
        destination.writeToParcel(out, flags)
        date.writeToParcel(out, flags)
        // The room count goes first so the reader knows how many room records follow. With two
        // rooms, the parcel holds 2, then both rooms, then passengerCount.
        out.writeInt(rooms.size)
        for (room in rooms) {
            room.writeToParcel(out, flags)
        }
        out.writeInt(passengerCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchPlpListNavigationModel> =
            object : Parcelable.Creator<SearchPlpListNavigationModel> {
                override fun createFromParcel(parcel: Parcel): SearchPlpListNavigationModel {
                    return SearchPlpListNavigationModel(
                        origin = CitySelected.CREATOR.createFromParcel(parcel),
                        destination = CitySelected.CREATOR.createFromParcel(parcel),
                        date = DateSelected.CREATOR.createFromParcel(parcel),
                        rooms = run {
                            // rooms are written as a count followed by each room
                            val size = parcel.readInt()
                            // Capacity is preset from the count; a count of zero gives an empty
                            // list and no room reads.
                            val list = ArrayList<RoomModel>(size)
                            for (i in 0 until size) {
                                list.add(RoomModel.CREATOR.createFromParcel(parcel))
                            }
                            list
                        },
                        passengerCount = parcel.readInt()
                    )
                }

                // Used when an array of this type is unparcelled; every slot starts as null.
                override fun newArray(size: Int): Array<SearchPlpListNavigationModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
