/*
 * Holds a card color and an optional alpha as ints and round-trips them through a parcel, with the
 * color first and then the flagged alpha.
 */
package com.dalrorix.app.bus.available.list.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CardStyle(
    val color: Int,
    val alpha: Int?
) : Parcelable {
    // The alpha value is preceded by a presence flag (0 = absent).
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(color)
        // For example, alpha 128 is written as 1 then 128. A null alpha writes only 0, and the
        // constructor then skips the second read.
        if (alpha == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(alpha)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardStyle> {
        override fun createFromParcel(parcel: Parcel): CardStyle {
            return CardStyle(parcel)
        }

        override fun newArray(size: Int): Array<CardStyle?> {
            return arrayOfNulls(size)
        }
    }
}
