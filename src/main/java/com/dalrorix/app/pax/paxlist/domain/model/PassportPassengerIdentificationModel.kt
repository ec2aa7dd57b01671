/*
 * Holds one passenger's identification document details and moves them across Android Parcels. The
 * write and read sides must keep the same field order: an optional enum as a flag plus its name,
 * three strings, the expiry Calendar as a Serializable, then two more strings. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.dalrorix.app.pax.paxlist.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.pax.paxlist.data.entity.IdentificationTypeEnum

import java.util.Calendar

@Keep
data class PassportPassengerIdentificationModel(
    var identificationType: IdentificationTypeEnum? = null,
    var id: String? = null,
    var code: String? = null,
    var expiryDate: Calendar? = null,
    var placeOfIssue: String? = null,
    var placeOfBirth: String? = null,
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them. A flag of 0 gives a null type;
     * otherwise the next string is turned back into the enum by name, so a name the current enum
     * lacks makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else IdentificationTypeEnum.valueOf(parcel.readString()!!) },
        parcel.readString(),
        parcel.readString(),
        parcel.readSerializable() as Calendar?,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag, then the enum name when present
        this.identificationType
            ?.let {
                parcel.writeInt(1)
                parcel.writeString(it.name)
            }
            ?: parcel.writeInt(0)
        parcel.writeString(this.id)
        parcel.writeString(this.code)
        // The Calendar goes through Java serialization, which also carries a null, so expiryDate
        // needs no separate presence flag.
        parcel.writeSerializable(this.expiryDate)
        parcel.writeString(this.placeOfIssue)
        parcel.writeString(this.placeOfBirth)
    }

    override fun describeContents() = 0

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<PassportPassengerIdentificationModel> =
            object : Parcelable.Creator<PassportPassengerIdentificationModel> {
                override fun createFromParcel(parcel: Parcel): PassportPassengerIdentificationModel {
                    return PassportPassengerIdentificationModel(parcel)
                }

                override fun newArray(size: Int): Array<PassportPassengerIdentificationModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
