/*
 * Carries one cancellation detail row as six strings and makes it Parcelable. writeToParcel emits
 * the fields in declaration order and CREATOR rebuilds them by position.
 * TourDetailsCancellationModel writes and reads these rows inline inside its own parcel.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourDetailsCancellationDetailItemModel(
    val title: String,
    val text: String,
    val value: String,
    val cancellationDetailItemVal: String,
    val category: String,
    val transportationTypeID: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {

        writeString(title)
        writeString(text)
        writeString(value)
        writeString(cancellationDetailItemVal)
        writeString(category)
        writeString(transportationTypeID)

    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<TourDetailsCancellationDetailItemModel> =
            object : Parcelable.Creator<TourDetailsCancellationDetailItemModel> {
                // Each readString is asserted non-null with !!, so a parcel holding a null or
                // ending early at any of the six positions throws NullPointerException instead of
                // producing a partial model.
                override fun createFromParcel(parcel: Parcel): TourDetailsCancellationDetailItemModel {
                    return TourDetailsCancellationDetailItemModel(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                    )
                }

                // Returns an array of the requested size with every slot null.
                override fun newArray(size: Int): Array<TourDetailsCancellationDetailItemModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
