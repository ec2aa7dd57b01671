/*
 * Wraps a single transport condition string, fa, as a Parcelable so it can travel in intents or
 * bundles. writeToParcel writes that one string, and TransportConditionModelCreator reads it back.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TourDetailsTransportConditionModel(
    val fa: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(fa)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TourDetailsTransportConditionModel> =
            TransportConditionModelCreator()
    }

    class TransportConditionModelCreator :
        Parcelable.Creator<TourDetailsTransportConditionModel> {

        override fun createFromParcel(source: Parcel): TourDetailsTransportConditionModel =
            with(source) {
                // This single read must match the single write. A null read here throws at the !!.
                val fa = readString()!!

                return TourDetailsTransportConditionModel(
                    fa
                )
            }

        /**
         * The framework uses this to size arrays of this model, and every slot starts as null
         * until it is filled.
         */
        override fun newArray(size: Int): Array<TourDetailsTransportConditionModel?> =
            arrayOfNulls(size)
    }

}
