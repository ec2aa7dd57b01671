package com.dalrorix.app.invoice.presenter.model.navigation

import android.os.Parcelable
import androidx.annotation.Keep
import com.dalrorix.app.order.presenter.model.navigation.OrderSource
import kotlinx.parcelize.Parcelize

/** The order whose invoice the screen shows, by its business and id. */
@Keep
@Parcelize
data class InvoiceFragmentNavigationModel(
    val business: OrderSource?,
    val orderId: String?,
    val invoiceUniqueIdentifier: String? = null,
    val compartment: Boolean? = null,
    val phoneNumber: String? = null
) : Parcelable
