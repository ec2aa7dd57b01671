/*
 * Result passed back from the invoice screen, made Parcelable by hand.
 */
package com.dalrorix.app.invoice.presenter.model.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class InvoiceFragmentResultNavigationModel(
    var nothing: String?,
    val invoiceUniqueIdentifier: String? = null
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel: nothing first, then
     * invoiceUniqueIdentifier. Otherwise the two strings swap.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(nothing)
        out.writeString(invoiceUniqueIdentifier)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
     * rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<InvoiceFragmentResultNavigationModel> {
        override fun createFromParcel(parcel: Parcel): InvoiceFragmentResultNavigationModel {
            return InvoiceFragmentResultNavigationModel(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<InvoiceFragmentResultNavigationModel?> {
            return arrayOfNulls(size)
        }
    }
}
