/*
 * A tour-list filter option that can travel in a Parcel. writeToParcel writes its five fields in a
 * fixed order, and CREATOR reads them back in that same order, so any change to one must be made
 * in the other.
 */
package com.dalrorix.app.business.tour.plp.domain.model.search

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** One option of a tour-list filter (a star level, a price range, a hotel…) and whether it is checked. */
@Keep
data class FilterItem(
    val id: String,
    val value: String,
    val min: Long,
    val icon: String,
    var isChecked: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(value)
        dest.writeLong(min)
        dest.writeString(icon)
        // The check travels as an int, 1 or 0, and is read back as true for any value but 0.
        dest.writeInt(if (isChecked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FilterItem> {
        override fun createFromParcel(parcel: Parcel) = FilterItem(
            parcel.readString()!!, parcel.readString()!!, parcel.readLong(), parcel.readString()!!,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<FilterItem?> = arrayOfNulls(size)
    }
}
