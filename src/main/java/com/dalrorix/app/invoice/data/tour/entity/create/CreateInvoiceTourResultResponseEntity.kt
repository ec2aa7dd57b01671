/*
 * Result of tour invoice creation: two invoice identifiers plus the order id, typed here as
 * String.
 */
package com.dalrorix.app.invoice.data.tour.entity.create

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class CreateInvoiceTourResultResponseEntity(
    val invoiceId: String?,
    val invoiceUniqueIdentifier: String?,
    val indraOrderId: String?
) : IndraApiRoot()
