/*
 * Groups a cancellation policy's type, category and title with its detail rows and parcels the
 * whole tree. The three strings go first, then the row count, then each row's six strings, and
 * createFromParcel reads them in exactly that order.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourDetailsCancellationModel(
    val type: String,
    val category: String,
    val title: String,
    val cancellationDetailItems: List<TourDetailsCancellationDetailItemModel>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        writeString(type)
        writeString(category)
        writeString(title)
        // list size first, then each item
        writeInt(cancellationDetailItems.size)
        // Each row is written through its own writeToParcel with the same flags, so no class name
        // is stored and the reader must already know the row type.
        with(cancellationDetailItems.iterator()) {
            while (hasNext()) next().writeToParcel(dest, flags)
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TourDetailsCancellationModel> =
            object : Parcelable.Creator<TourDetailsCancellationModel> {
                override fun createFromParcel(parcel: Parcel): TourDetailsCancellationModel {
                    return TourDetailsCancellationModel(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        List(parcel.readInt()) {
                            TourDetailsCancellationDetailItemModel.CREATOR.createFromParcel(parcel)
                        }
                    )
                }

                override fun newArray(size: Int): Array<TourDetailsCancellationModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
