/*
 * Pairs a required invoice identifier with an order id, both non-null, and extends IndraApiRoot.
 */
package com.dalrorix.app.invoice.data.tour.entity.updateinvoice

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class UpdateInvoiceTourRequestEntity(
    val invoiceUniqueIdentifier: String,
    val indraOrderId: String,
): IndraApiRoot()
