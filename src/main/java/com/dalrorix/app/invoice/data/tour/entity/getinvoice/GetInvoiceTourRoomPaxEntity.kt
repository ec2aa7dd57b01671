/*
 * Describes one guest of an invoiced tour room, with identity and passport details; every field is
 * nullable.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

@Keep
data class GetInvoiceTourRoomPaxEntity(
    val invoiceHotelId: String?,
    val gender: Boolean?,
    val firstName: String?,
    val lastName: String?,
    val passengerAgePersianName: String?,
    val birthdate: String?,
    val passportExpireDate: String?,
    val passportNumber: String?,
    val nationalCode: String?,
    val isExtraBed: Boolean?,
    val id: String?
)
