/*
 * Holds one invoice tour result as an immutable data class that extends IndraApiRoot and nests the
 * receivable payment, pax, transport, hotel and ancillary entities. Every field is nullable, and
 * so is each list element, so callers must check for null on any value. The generated equals and
 * copy use all the listed fields.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class GetInvoiceTourResultResponseEntity(
    val id: String?,
    val invoiceUniqueIdentifier: String?,
    val invoiceNumber: String?,
    val indraId: String?,
    val invoiceDate: String?,
    val invoiceExpiry: String?,
    val invoiceStatus: String?,
    val invoiceStatusId: String?,
    val totalAmount: Long?,
    val passengers: Int?,
    val adults: Int?,
    val chdWbs: Int?,
    val chdNbs: Int?,
    val infs: Int?,
    val email: String?,
    val customerUniqueId: String?,
    val mobile: String?,
    val providerPersianName: String?,
    val origin: String?,
    val destination: String?,
    val originKey: String?,
    val destinationKey: String?,
    val callBackURL: String?,
    val isReceivablePayment: Boolean?,
    val firstReceivablePaymentPercent: Float?,
    val firstReceivablePaymentAmount: Float?,
    val receivablePayment: GetInvoiceTourReceivablePaymentEntity?,
    val pax: List<GetInvoiceTourPaxEntity?>?,
    val transports: List<GetInvoiceTourTransportEntity?>?,
    val hotels: List<GetInvoiceTourHotelEntity?>?,
    val ancillaries: List<GetInvoiceTourAncillaryEntity?>?,
) : IndraApiRoot() {
}
