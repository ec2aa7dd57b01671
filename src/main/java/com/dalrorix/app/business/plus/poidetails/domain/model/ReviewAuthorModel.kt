/*
 * Holds a review author's avatar URL, first and last name and user id, and writes them into an
 * Android Parcel as four strings. The nested creator rebuilds the object by reading the same four
 * strings back.
 */
package com.dalrorix.app.business.plus.poidetails.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class ReviewAuthorModel(
    val avatar_url: String,
    val first_name: String,
    val last_name: String,
    val user_id: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(avatar_url)
        out.writeString(first_name)
        out.writeString(last_name)
        out.writeString(user_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReviewAuthorModel> = ReviewAuthorCreator()
    }

    class ReviewAuthorCreator : Parcelable.Creator<ReviewAuthorModel> {
        /**
         * Reads must follow the write order in writeToParcel, and a null string in the parcel
         * throws at the !! assertion.
         */
        override fun createFromParcel(parcel: Parcel) =
            ReviewAuthorModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )


        override fun newArray(size: Int) = arrayOfNulls<ReviewAuthorModel?>(size)
    }
}
