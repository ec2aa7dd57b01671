/*
 * Holds one transport leg of a tour's details and lets Android pass it between components as a
 * Parcel. The secondary constructor reads fields in exactly the order writeToParcel writes them:
 * the strings, the transport type by enum name, a 0/1 flag, a count followed by that many
 * condition models, then stops. A change to one side must be mirrored in the other, or later reads
 * land on the wrong fields.
 */
package com.dalrorix.app.business.tour.details.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.business.tour.TransportType

@Keep
data class TourDetailsTransportModel(
    val index: String,
    val typeId: TransportType,
    val charter: String,
    val departureCity: String,
    val arrivalCity: String,
    val departureTime: String,
    val arrivalTime: String,
    val transportClass: String,
    val classType: String,
    val classCode: String,
    val duration: String,
    val transportLine: String,
    val transportLineCode: String,
    val transportLogo: String,
    val transportNo: String,
    val transportModel: String,
    val baggageWeight: String,
    val baggagePieces: String,
    val isDynamicPrice: Boolean,
    val conditions: List<TourDetailsTransportConditionModel>,
    val stops: String
) : Parcelable {

    /**
     * Each string read uses !!, so a null in the parcel throws NullPointerException. valueOf
     * throws IllegalArgumentException if the stored name matches no TransportType constant.
     */
    constructor(parcel: Parcel) : this(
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
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        mutableListOf<TourDetailsTransportConditionModel>().apply {
            // The count is written just before the conditions. For example, 2 reads two condition
            // models and leaves the parcel positioned at stops.
            parcel.readInt().let { size ->
                for (i in 0 until size) {
                    add(TourDetailsTransportConditionModel.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(index)
        // Stored by name, so reordering TransportType constants keeps parcels readable, but
        // renaming one breaks them.
        out.writeString(typeId.name)
        out.writeString(charter)
        out.writeString(departureCity)
        out.writeString(arrivalCity)
        out.writeString(departureTime)
        out.writeString(arrivalTime)
        out.writeString(transportClass)
        out.writeString(classType)
        out.writeString(classCode)
        out.writeString(duration)
        out.writeString(transportLine)
        out.writeString(transportLineCode)
        out.writeString(transportLogo)
        out.writeString(transportNo)
        out.writeString(transportModel)
        out.writeString(baggageWeight)
        out.writeString(baggagePieces)
        // The constructor treats any nonzero int as true.
        out.writeInt(if (isDynamicPrice) 1 else 0)
        out.writeInt(conditions.size)
        conditions.forEach { condition ->
            condition.writeToParcel(out, flags)
        }
        out.writeString(stops)
    }

    /**
     * 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TourDetailsTransportModel> {
        override fun createFromParcel(parcel: Parcel): TourDetailsTransportModel {
            return TourDetailsTransportModel(parcel)
        }

        override fun newArray(size: Int): Array<TourDetailsTransportModel?> {
            return arrayOfNulls(size)
        }
    }
}
