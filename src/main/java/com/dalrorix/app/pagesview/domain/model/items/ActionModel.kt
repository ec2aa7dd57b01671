/*
 * Carries a title and a link and flattens them into a Parcel and back. The creator reads the two
 * strings in the same order that writeToParcel writes them.
 */
package com.dalrorix.app.pagesview.domain.model.items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ActionModel(var title:String , var link:String) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionModel> = ActionModelCreator()
    }

    class ActionModelCreator : Parcelable.Creator<ActionModel> {
        override fun createFromParcel(parcel: Parcel): ActionModel {
            // Both reads use !!, so a null string in the parcel throws a NullPointerException
            // instead of building a model.
            return ActionModel(parcel.readString()!! , parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ActionModel?> {
            return arrayOfNulls(size)
        }

    }
}
