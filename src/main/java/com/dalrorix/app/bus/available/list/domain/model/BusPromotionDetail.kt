/*
 * Holds a bus promotion's text, colors, tooltip and icon as nullable strings and moves them
 * through a parcel. The writer and the parcel constructor handle the seven fields in one fixed
 * order. Any field that is added or moved must change in both places, or values land in the wrong
 * properties.
 */
package com.dalrorix.app.bus.available.list.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BusPromotionDetail(
    val content: String?,
    val foregroundColor: String?,
    val backgroundColor: String?,
    val tooltipContent: String?,
    val tooltipForegroundColor: String?,
    val tooltipBackgroundColor: String?,
    val icon: String?
) : Parcelable {
    /**
     * Each readString returns null where writeString wrote null, so absent fields stay null after
     * unparcelling.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(foregroundColor)
        parcel.writeString(backgroundColor)
        parcel.writeString(tooltipContent)
        parcel.writeString(tooltipForegroundColor)
        parcel.writeString(tooltipBackgroundColor)
        parcel.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Used by the framework to rebuild instances and typed arrays from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BusPromotionDetail> {
        override fun createFromParcel(parcel: Parcel): BusPromotionDetail {
            return BusPromotionDetail(parcel)
        }

        override fun newArray(size: Int): Array<BusPromotionDetail?> {
            return arrayOfNulls(size)
        }
    }
}
