/*
 * Packs the order confirmation request and the outcome of a ticket order (success flags, reserve
 * and reference numbers, amount, error text) into one Parcelable for navigation. The nested
 * request goes first into the same parcel, then the two nullable flags, then four strings.
 * createFromParcel must read them in exactly that sequence, or every later field shifts.
 */
package com.dalrorix.app.order.presenter.model.navigation.business

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.order.presenter.model.navigation.business.OrderConfirmRequestModel

@Keep
data class TicketOrderNavigationModel(
    var orderConfirmRequestModel: OrderConfirmRequestModel,
    val successful: Boolean? = null,
    val issuesuccessful: Boolean? = null,
    val reserveNumber: String? = null,
    val amount: String? = null,
    val errormessage: String? = null,
    val referenceNumber: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Delegates to the nested model, whose own CREATOR is called first on read so that it
        // consumes exactly what it wrote here.
        orderConfirmRequestModel.writeToParcel(parcel, flags)
        // Nullable booleans: a presence flag followed by the value
        if (successful == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, false is stored as 1, 0 and read back as false, while null is stored as
            // a single 0.
            parcel.writeInt(if (successful) 1 else 0)
        }
        if (issuesuccessful == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (issuesuccessful) 1 else 0)
        }
        parcel.writeString(reserveNumber)
        parcel.writeString(amount)
        parcel.writeString(errormessage)
        parcel.writeString(referenceNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TicketOrderNavigationModel> {
        override fun createFromParcel(parcel: Parcel): TicketOrderNavigationModel {
            return TicketOrderNavigationModel(
                OrderConfirmRequestModel.CREATOR.createFromParcel(parcel),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TicketOrderNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
