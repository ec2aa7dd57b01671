/*
 * Holds a title and a value and round-trips them through a Parcel, with the creator reading the
 * strings in the order they were written.
 */
package com.dalrorix.app.pagesview.domain.model.items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CopyModel(var title:String , var value:String) : Parcelable{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CopyModel> = CopyModelCreator()
    }

    class CopyModelCreator : Parcelable.Creator<CopyModel>{
        override fun createFromParcel(parcel: Parcel): CopyModel {
            // A null string in the parcel fails at !! with a NullPointerException rather than
            // producing a partial model.
            return CopyModel(parcel.readString()!! , parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CopyModel?> {
            return arrayOfNulls(size)
        }

    }
}
