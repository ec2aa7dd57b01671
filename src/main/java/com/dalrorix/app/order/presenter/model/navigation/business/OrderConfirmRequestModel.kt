package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.order.presenter.model.navigation.OrderSource

/**
 * The order a deep link hands back to the checkout (its orderData argument, Base64 JSON): the
 * order's business, the trip's two ends shown on the pre-payment page, the buyer's phone and the
 * order's id.
 */
@Keep
data class OrderConfirmRequestModel(
    val businessType: OrderSource,
    val leftDestination: String? = null,
    val rightDestination: String? = null,
    val telNumber: String? = null,
    val orderId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        businessType.writeToParcel(parcel, flags)
        parcel.writeString(leftDestination)
        parcel.writeString(rightDestination)
        parcel.writeString(telNumber)
        parcel.writeString(orderId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderConfirmRequestModel> {
        override fun createFromParcel(parcel: Parcel): OrderConfirmRequestModel = OrderConfirmRequestModel(
            OrderSource.CREATOR.createFromParcel(parcel),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<OrderConfirmRequestModel?> = arrayOfNulls(size)
    }
}
