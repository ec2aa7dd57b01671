/*
 * Immutable badge data (text plus foreground and background colour strings) that can travel in a
 * Bundle or Intent: writeToParcel writes the three strings and CREATOR reads them back in the same
 * order.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrainOrderDiscountBadgeModel(
    val content: String,
    val foregroundColor: String,
    val backgroundColor: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(foregroundColor)
        parcel.writeString(backgroundColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TrainOrderDiscountBadgeModel> {
            override fun createFromParcel(parcel: Parcel): TrainOrderDiscountBadgeModel {
                // Each read must match the write order exactly; the non-null asserts throw if a
                // parcel holds a null or is shorter than three strings.
                return TrainOrderDiscountBadgeModel(
                    content = parcel.readString()!!,
                    foregroundColor = parcel.readString()!!,
                    backgroundColor = parcel.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<TrainOrderDiscountBadgeModel?> =
                arrayOfNulls(size)
        }
    }
}
