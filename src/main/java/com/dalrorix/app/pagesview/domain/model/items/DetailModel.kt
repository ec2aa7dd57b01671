/*
 * Holds a description together with an action and a copy entry, and flattens all three into a
 * Parcel. The description string comes first, then the action's two strings, then the copy's two
 * strings.
 */
package com.dalrorix.app.pagesview.domain.model.items

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DetailModel(
    val description: String,
    val action :ActionModel,
    val copy :CopyModel)
        : Parcelable
{
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(description)
        action.writeToParcel(out , flags)
        copy.writeToParcel(out ,  flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailModel> = DetailModelCreator()
    }

    class DetailModelCreator : Parcelable.Creator<DetailModel>{
        override fun createFromParcel(parcel: Parcel): DetailModel {
            // Reads the five strings back in write order. Swapping the action and copy reads would
            // silently mix their fields, since each holds two strings.
            return DetailModel(parcel.readString()!!, ActionModel.CREATOR.createFromParcel(parcel) , CopyModel.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
