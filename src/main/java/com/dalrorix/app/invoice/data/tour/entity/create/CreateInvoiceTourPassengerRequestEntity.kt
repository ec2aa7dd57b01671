/*
 * Describes one passenger in a tour invoice-creation request, with nullable names, birth details,
 * gender, national code and passport data.
 */
package com.dalrorix.app.invoice.data.tour.entity.create

import androidx.annotation.Keep

@Keep
data class CreateInvoiceTourPassengerRequestEntity(
    val roomNo: Int?,
    val namePersian: String?,
    val lastNamePersian: String?,
    val birthdate: String?,
    val gender: Int?,
    val placeOfBirth: String?,
    val lastName: String?,
    val name: String?,
    val nationalCode: String?,
    val expiryDate: String?,
    val passportNumber: String?,
    val placeOfIssue: String?
)
