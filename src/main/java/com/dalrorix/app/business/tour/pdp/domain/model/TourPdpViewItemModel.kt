/*
 * Wraps a single string as a Parcelable. writeToParcel writes only that string, ViewItemCreator
 * reads it back, and CREATOR is exposed as a static field.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TourPdpViewItemModel(
    val text:String
):Parcelable
{
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(text)
    }

    class ViewItemCreator : Parcelable.Creator<TourPdpViewItemModel> {
        /**
         * The !! makes a null in the parcel throw here.
         */
        override fun createFromParcel(parcel: Parcel) = TourPdpViewItemModel(parcel.readString()!!)
        override fun newArray(size: Int): Array<TourPdpViewItemModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<TourPdpViewItemModel> = ViewItemCreator()
    }
}
