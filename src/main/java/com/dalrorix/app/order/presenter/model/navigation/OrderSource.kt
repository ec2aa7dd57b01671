/*
 * Names the business an order comes from and carries it through a Parcel as its constant name;
 * reading back goes through valueOf, so a null string or a name no constant has throws.
 */
package com.dalrorix.app.order.presenter.model.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * The business an order comes from; parcelled by its name.
 */
@Keep
enum class OrderSource : Parcelable {
    DOMESTIC_FLIGHT,
    INTERNATIONAL_FLIGHT,
    TRAIN,
    BUS,
    DOMESTIC_HOTEL,
    INTERNATIONAL_HOTEL,
    TOUR;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<OrderSource> {
        override fun createFromParcel(parcel: Parcel): OrderSource = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<OrderSource?> = arrayOfNulls(size)
    }
}
