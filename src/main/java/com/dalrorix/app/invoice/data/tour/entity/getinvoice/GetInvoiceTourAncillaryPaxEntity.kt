/*
 * Holds one ancillary passenger: name, gender flag, age label, dates and identity numbers.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

/**
 * Dates stay as raw strings that callers must parse, and gender is a nullable Boolean flag.
 */
@Keep
data class GetInvoiceTourAncillaryPaxEntity(
    val invoiceAncillaryId: String?,
    val gender: Boolean?,
    val firstName: String?,
    val lastName: String?,
    val passengerAgePersianName: String?,
    val passportExpireDate: String?,
    val birthdate: String?,
    val passportNumber: String?,
    val nationalCode: String?,
    val id: String?
)
