/*
 * Carries the room list screen's navigation arguments across a Parcel. writeToParcel and the
 * Parcel constructor must use the same order: a presence flag then the business, a room count then
 * each room, the ticket, then businessDataModel through writeValue. CREATOR is how Android
 * rebuilds the model from a Parcel.
 */
package com.dalrorix.app.pax.roomlist.presenter.list.model.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.shared.model.PaxRoomModel
import com.dalrorix.app.order.presenter.model.navigation.BusinessDataModel
import com.dalrorix.app.order.presenter.model.navigation.OrderSource

/**
 * Model for the room list navigation arguments:
 *
 * Arguments:
 *   - $[business] order source
 *
 *   - $[rooms] order room list
 *
 *   - $[ticket] ticket
 *
 *   - $[businessDataModel] business data model
 *
 */

@Keep
data class RoomListFragmentNavigationModel(
    var business: OrderSource? = null,
    val rooms: MutableList<PaxRoomModel>,
    val ticket: String,
    var businessDataModel: BusinessDataModel? = null
) : Parcelable {

    /**
     * Each argument reads the next field in the order writeToParcel wrote it.
     */
    constructor(parcel: Parcel) : this(
        parcel.run { if (parcel.readInt() == 0) null else OrderSource.CREATOR.createFromParcel(parcel) },
        parcel.run {
            // The count read first sets how many rooms are then read, one after another.
            val array = Array(parcel.readInt()) {
                PaxRoomModel.CREATOR.createFromParcel(parcel)
            }
            mutableListOf(*array)
        },
        parcel.run { parcel.readString()!! },
        parcel.run { parcel.readValue(RoomListFragmentNavigationModel::class.java.classLoader) as BusinessDataModel? }

    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        // The flag tells the reader whether a business follows: 1 means one does, 0 means it is
        // null and nothing follows.
        if (business != null) {
            writeInt(1)
            business!!.writeToParcel(this, flags)
        } else
            writeInt(0)

        // The room count is written before the rooms so the reader knows how many to read.
        writeInt(rooms.size)
        rooms.forEach { it.writeToParcel(this, flags) }

        writeString(ticket)

        writeValue(businessDataModel)
    }

    companion object CREATOR : Parcelable.Creator<RoomListFragmentNavigationModel> {
        override fun createFromParcel(parcel: Parcel): RoomListFragmentNavigationModel {
            return RoomListFragmentNavigationModel(parcel)
        }

        override fun newArray(size: Int): Array<RoomListFragmentNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
