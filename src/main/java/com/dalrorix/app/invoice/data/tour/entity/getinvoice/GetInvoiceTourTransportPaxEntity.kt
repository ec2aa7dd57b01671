/*
 * Describes one passenger on a transport leg, carrying invoiceTransportId and passport and
 * identity details. Every field is nullable, including the Boolean gender.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

@Keep
data class GetInvoiceTourTransportPaxEntity(
    val invoiceTransportId: String?,
    val gender: Boolean?,
    val firstName: String?,
    val lastName: String?,
    val passengerAgePersianName: String?,
    val passportNumber: String?,
    val passportExpireDate: String?,
    val birthdate: String?,
    val nationalCode: String?
)
