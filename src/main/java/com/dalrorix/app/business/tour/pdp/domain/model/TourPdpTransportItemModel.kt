/*
 * Holds one transport leg of a tour detail page and flattens it into an Android Parcel.
 * writeToParcel writes all sixteen fields as strings in declaration order, and
 * TransportItemCreator reads them back in that same order. Adding, removing or reordering a field
 * means changing both lists identically. CREATOR exposes the creator where the Parcelable contract
 * looks for it.
 */
package com.dalrorix.app.business.tour.pdp.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.TransportType

@Keep
data class TourPdpTransportItemModel(
    val index:String,
    val key:String,
    val typeID: TransportType,
    val departureCity:String,
    val arrivalCity:String,
    val departureTime:String,
    val arrivalTime:String,
    val transportClass:String,
    val duration:String,
    val transportLine:String,
    val transportLineCode:String,
    val transportLogo:String,
    val transportNo:String,
    val classCode:String,
    val transportModel:String,
    val stops:String
): Parcelable
{
    override fun describeContents(): Int = 0
    // No tags or lengths are written, so each field is told apart only by its position in the
    // stream of strings. flags is ignored because every value is a plain string.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(index)
        out.writeString(key)
        // The enum goes by name, not ordinal, so reordering TransportType constants is harmless, but
        // renaming one makes TransportType.valueOf throw on a parcel holding the old name.
        out.writeString(typeID.name)
        out.writeString(departureCity)
        out.writeString(arrivalCity)
        out.writeString(departureTime)
        out.writeString(arrivalTime)
        out.writeString(transportClass)
        out.writeString(duration)
        out.writeString(transportLine)
        out.writeString(transportLineCode)
        out.writeString(transportLogo)
        out.writeString(transportNo)
        out.writeString(classCode)
        out.writeString(transportModel)
        out.writeString(stops)
    }

    class TransportItemCreator : Parcelable.Creator<TourPdpTransportItemModel> {
        /**
         * Each readString is asserted non-null, so a null in any slot makes the read throw instead
         * of building a half-filled model.
         */
        override fun createFromParcel(parcel: Parcel) = TourPdpTransportItemModel(
            parcel.readString()!!,
            parcel.readString()!!,
            TransportType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )
        /**
         * The array starts filled with nulls, and the framework fills it when unparcelling arrays
         * of this type.
         */
        override fun newArray(size: Int): Array<TourPdpTransportItemModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TourPdpTransportItemModel> = TransportItemCreator()
    }
}
