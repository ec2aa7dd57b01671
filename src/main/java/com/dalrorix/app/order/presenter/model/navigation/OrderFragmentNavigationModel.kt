/*
 * Carries an order source together with one order payload as a single Parcelable navigation
 * argument. The source is written first through its own writeToParcel. The payload follows through
 * writeValue, so that on reading the concrete OrderDataModel subclass comes back by its recorded
 * class name.
 */
package com.dalrorix.app.order.presenter.model.navigation

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dalrorix.app.order.presenter.model.navigation.OrderSource

@SuppressLint("ParcelCreator")
@Keep
data class OrderFragmentNavigationModel(
    var business: OrderSource,
    var data: OrderDataModel
) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Field order matters: the source is written before the payload, and createFromParcel
        // reads them in the same order.
        business.writeToParcel(out,flags)
        // The concrete OrderDataModel subclass is Parcelable, so it is written as a generic value
        out.writeValue(data)
    }

    companion object CREATOR : Parcelable.Creator<OrderFragmentNavigationModel> {
        override fun createFromParcel(parcel: Parcel): OrderFragmentNavigationModel {

            // readValue resolves the payload's CREATOR using this class's class loader; the cast
            // throws if the value read is null or is not an OrderDataModel.
            return OrderFragmentNavigationModel(OrderSource.CREATOR.createFromParcel(parcel),parcel.readValue(OrderFragmentNavigationModel::class.java.classLoader) as OrderDataModel)
        }


        /**
         * Returns a null-filled array of the given size.
         */
        override fun newArray(size: Int): Array<OrderFragmentNavigationModel?> {
            return arrayOfNulls(size)
        }
    }

}
