/*
 * Holds a badge's text, colours, tooltip text and colours, extra info and icon as nullable
 * strings, and lets Android pass it between components through a Parcel. writeToParcel writes the
 * eight strings in constructor order, and TrainBadgeParcelCreator reads them back by position in
 * that same order into the constructor.
 */
package com.dalrorix.app.train.plp.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrainBadgeModel constructor(val content: String?,
                                       val foregroundColor: String?,
                                       val backgroundColor: String?,
                                       val tooltipContent: String?,
                                       val tooltipForegroundColor: String?,
                                       val tooltipBackgroundColor: String?,
                                       val moreInfo: String?,
                                       val icon: String?
) : Parcelable {
    class TrainBadgeParcelCreator : Parcelable.Creator<TrainBadgeModel> {
        override fun createFromParcel(parcel: Parcel): TrainBadgeModel {
            return TrainBadgeModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TrainBadgeModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    /**
     * A Parcel carries no field names, so this write order must match the read order in
     * createFromParcel; swapping two lines would put one string into another field without any
     * error.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(content)
            writeString(foregroundColor)
            writeString(backgroundColor)
            writeString(tooltipContent)
            writeString(tooltipForegroundColor)
            writeString(tooltipBackgroundColor)
            writeString(moreInfo)
            writeString(icon)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainBadgeModel> = TrainBadgeParcelCreator()
    }
}
