/*
 * A Parcelable set of display strings for a train order badge and its tooltip: content, colour
 * strings, extra info and icon.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrainOrderBadgeModel(
    val content: String?,
    val foregroundColor: String?,
    val backgroundColor: String?,
    val tooltipContent: String?,
    val tooltipForegroundColor: String?,
    val tooltipBackgroundColor: String?,
    val moreInfo: String?,
    val icon: String?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TrainOrderBadgeModel> {
        override fun createFromParcel(parcel: Parcel): TrainOrderBadgeModel {
            // The eight strings are read back in exactly the order writeToParcel writes them. All
            // the fields are strings, so swapping two lines on either side would quietly move
            // values into the wrong fields.
            return TrainOrderBadgeModel(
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

        override fun newArray(size: Int): Array<TrainOrderBadgeModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeString records null itself, so each nullable field round-trips without the separate
     * presence marker that TrainOrderAvailableServices needs for its Booleans.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(foregroundColor)
        dest.writeString(backgroundColor)
        dest.writeString(tooltipContent)
        dest.writeString(tooltipForegroundColor)
        dest.writeString(tooltipBackgroundColor)
        dest.writeString(moreInfo)
        dest.writeString(icon)
    }
}
