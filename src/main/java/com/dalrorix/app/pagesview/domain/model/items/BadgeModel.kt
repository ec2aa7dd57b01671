/*
 * Holds a badge's title, color and icon, and writes them to a Parcel as three strings that the
 * creator reads back in the same order.
 */
package com.dalrorix.app.pagesview.domain.model.items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BadgeModel(val title:String ,val color:String,val icon:String) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(color)
        out.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BadgeModel> = BadgeModelCreator()
    }

    class BadgeModelCreator : Parcelable.Creator<BadgeModel> {
        override fun createFromParcel(parcel: Parcel): BadgeModel {
            // Kotlin evaluates arguments left to right, so the three reads fill title, color and
            // icon in turn, and any null string throws at !!.
            return BadgeModel(parcel.readString()!! , parcel.readString()!! , parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BadgeModel?> {
            return arrayOfNulls(size)
        }
    }
}
