/*
 * Holds one passenger on a tour invoice. Every field is nullable, so a value missing from the data
 * arrives as null.
 */
package com.dalrorix.app.invoice.data.tour.entity.getinvoice

import androidx.annotation.Keep

/**
 * Keeps the class and its members through code shrinking.
 */
@Keep
data class GetInvoiceTourPaxEntity(

    val gender: Boolean?,

    val fullName: String?,

    val birthdate: String?,

    val passportNumber: String?,

    val nationalCode: String?,

    val passportExpireDate: String?,

    val nationalityPersianName: String?,

    val countryPersianName: String?,

    val passengerAgePersianName: String?,

    val id: String?,

    )
