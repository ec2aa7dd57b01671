package com.dalrorix.app.homepage.validator

import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.homepage.validation.ValidationResult
import ir.jalvetix.R

/** The search forms' checks of the entered origin, destination and dates, and the sign-up's of a password. */
object CityValidator {

    @JvmStatic
    fun validateOrigin(origin: String) = notEmpty(origin, R.string.validation_origin_empty)

    @JvmStatic
    fun validateDestination(destination: String) = notEmpty(destination, R.string.validation_destination_empty)

    @JvmStatic
    fun validateSameCity(origin: String, destination: String) =
        result(origin.trim() != destination.trim(), R.string.validation_same_city)

    @JvmStatic
    fun validateDepartureDate(date: String) = notEmpty(date, R.string.validation_departure_date_empty)

    /** A round trip's field holds both days, "departure - return". */
    @JvmStatic
    fun validateRoundTripDates(dates: String) =
        result(dates.split(" - ").count { it.trim().trim('\u202B', '\u202C').isNotEmpty() } == 2, R.string.validation_return_date_empty)

    @JvmStatic
    fun validateHotelDestination(destination: String) = notEmpty(destination, R.string.validation_hotel_destination_empty)

    /** The hotel form's field holds both days of the stay, "check-in - check-out". */
    @JvmStatic
    fun validateHotelDate(dates: String) =
        result(dates.split(" - ").count { it.trim().trim('\u202B', '\u202C').isNotEmpty() } == 2, R.string.validation_hotel_date_empty)

    @JvmStatic
    fun validate(password: String) = notEmpty(password, R.string.validation_password_empty)

    /** The booking's contact number: a mobile number, eleven digits from 09. */
    object EmailValidator {
        @JvmStatic
        fun validate(phone: String?) = result(phone.orEmpty().matches(Regex("09\\d{9}")), R.string.invalid_mobile_number)
    }

    private fun notEmpty(text: String, message: Int) = result(text.isNotBlank(), message)

    private fun result(valid: Boolean, message: Int) =
        ValidationResult(valid, if (valid) "" else GlobalApplication.appContext.getString(message))
}
