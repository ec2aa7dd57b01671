/*
 * Carries a discount badge's text and two colours as non-null strings, and parcels them in the
 * same order the creator reads them back.
 */
package com.dalrorix.app.train.plp.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrainDiscountBadgeModel constructor(val content: String, val foregroundColor: String,
                                               val backgroundColor: String
) : Parcelable {
    class TrainDiscountBadgeParcelCreator : Parcelable.Creator<TrainDiscountBadgeModel> {
        override fun createFromParcel(parcel: Parcel): TrainDiscountBadgeModel {
            // Each !! turns a null read into a NullPointerException, so a parcel with a null in
            // any of the three slots fails here rather than giving a badge with missing values.
            return TrainDiscountBadgeModel(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TrainDiscountBadgeModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(content)
            writeString(foregroundColor)
            writeString(backgroundColor)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainDiscountBadgeModel> = TrainDiscountBadgeParcelCreator()
    }
}
