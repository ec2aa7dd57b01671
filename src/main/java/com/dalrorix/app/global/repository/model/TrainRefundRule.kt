/*
 * A train refund rule made of a nullable key and value, which can be written to and rebuilt from
 * an Android Parcel.
 */
package com.dalrorix.app.global.repository.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TrainRefundRule(
    @SerializedName("key")
    val key: String?,
    @SerializedName("value")
    val value: String?
) : Parcelable {

    /**
     * Zero, because neither field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The key is written before the value, so createFromParcel must read them in the same
        // order; null strings survive the round trip.
        out.writeString(key)
        out.writeString(value)
    }

    class Creator : Parcelable.Creator<TrainRefundRule> {
        override fun createFromParcel(parcel: Parcel): TrainRefundRule {
            return TrainRefundRule(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TrainRefundRule?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrainRefundRule> = Creator()
    }
}
