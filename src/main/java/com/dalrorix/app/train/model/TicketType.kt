package com.dalrorix.app.train.model

import android.os.Parcel
import android.os.Parcelable

/** The train ticket's compartment kind a search asks for (as the older tree's TrainPassengerKind). */
enum class TicketType : Parcelable {
    Family,
    Male,
    Female,
    TransitCar;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TicketType> {
        override fun createFromParcel(parcel: Parcel): TicketType = valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<TicketType?> = arrayOfNulls(size)
    }
}
