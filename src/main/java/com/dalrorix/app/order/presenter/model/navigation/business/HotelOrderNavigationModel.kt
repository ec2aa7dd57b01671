/*
 * Carries a hotel order's selection between screens by flattening it into an Android Parcel and
 * rebuilding it. writeToParcel writes the room id, passenger count and session id, then the room
 * count and each room, then the date and destination, then an optional event map. The creator
 * reads the same fields back in exactly that order, so any change on one side must be mirrored on
 * the other. The nested models write themselves inline instead of through writeParcelable, so no
 * class names are stored for them.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.LinkedHashMap

/**
 * navigation model for a hotel order
 */
@Keep
data class HotelOrderNavigationModel(
    val roomId: String,
    val passengerCount: Int,
    val sessionId: String,
    val rooms: List<HotelOrderRoomModelNavigationModel>, // parcelable
    val date: HotelOrderSelectedDataNavigationModel, // parcelable
    val destination: HotelOrderSelectedHotelNavigationModel, // parcelable
    val mappedEvents: Map<String, Any>? = null
) : Parcelable {

    object HotelOrderNavigationModelCreator : Parcelable.Creator<HotelOrderNavigationModel> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): HotelOrderNavigationModel {
            // A null room id or session id read here makes the !! in the constructor call throw
            // NullPointerException.
            val roomId = parcel.readString()
            val passengerCount = parcel.readInt()
            val sessionId = parcel.readString()
            // The room count comes before the rooms. For example, 2 means two room records follow
            // back to back, each consumed by the room creator.
            val roomSize = parcel.readInt()
            val rooms = ArrayList<HotelOrderRoomModelNavigationModel>(roomSize).also { list ->
                for (i in 0 until roomSize) {
                    list.add(HotelOrderRoomModelNavigationModel.CREATOR.createFromParcel(parcel))
                }
            }
            val date = HotelOrderSelectedDataNavigationModel.CREATOR.createFromParcel(parcel)
            val destination = HotelOrderSelectedHotelNavigationModel.CREATOR.createFromParcel(parcel)
            // A 0/1 flag marks whether the map was present, so a null map comes back as null
            // rather than as an empty map.
            val hasMap = parcel.readInt() != 0
            val map = if (hasMap) {
                val mapSize = parcel.readInt()
                // A LinkedHashMap keeps the entries in the order writeToParcel wrote them.
                val map: MutableMap<String?, Any?> = LinkedHashMap(mapSize)
                repeat(mapSize) {
                    val key: String? = parcel.readString()
                    // readValue uses this class's class loader to resolve any Parcelable values
                    // that writeValue stored.
                    val value: Any? = parcel.readValue(HotelOrderNavigationModel::class.java.classLoader)
                    map[key] = value
                }
                map
            } else {
                null
            }
            return HotelOrderNavigationModel(
                roomId!!,
                passengerCount,
                sessionId!!,
                rooms,
                date,
                destination,
                map as Map<String, Any>?
            )
        }

        override fun newArray(size: Int): Array<HotelOrderNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
        parcel.writeInt(passengerCount)
        parcel.writeString(sessionId)
        parcel.writeInt(rooms.size)
        rooms.forEach {
            it.writeToParcel(parcel, flags)
        }
        date.writeToParcel(parcel, flags)
        destination.writeToParcel(parcel, flags)
        if (mappedEvents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mappedEvents.size)
            // Each entry is written as its key and then its value. Parcel.writeValue throws for
            // value types it cannot handle.
            mappedEvents.forEach {
                parcel.writeString(it.key)
                parcel.writeValue(it.value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HotelOrderNavigationModel> = HotelOrderNavigationModelCreator
    }
}
