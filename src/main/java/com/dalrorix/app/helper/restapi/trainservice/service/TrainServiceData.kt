/*
 * Parcelable wrapper around a nullable list of nullable items. writeToParcel and createFromParcel
 * share the flag, size and items layout, so the two must change together.
 */
package com.dalrorix.app.helper.restapi.trainservice.service

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrainServiceData(
    val data: List<TrainServiceFood?>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a null list; otherwise 1, the size and each item follow
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(data.size)
            for (item in data) {
                // Each item is written with its class name, which is why reading needs a class
                // loader, and a null item round-trips as null.
                parcel.writeParcelable(item, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TrainServiceData> {
        override fun createFromParcel(parcel: Parcel): TrainServiceData {
            val list: ArrayList<TrainServiceFood?>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                // The read size sets the capacity, so the list holds exactly that many entries.
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(parcel.readParcelable(TrainServiceData::class.java.classLoader))
                }
            }
            return TrainServiceData(list)
        }

        override fun newArray(size: Int): Array<TrainServiceData?> {
            return arrayOfNulls(size)
        }
    }
}
