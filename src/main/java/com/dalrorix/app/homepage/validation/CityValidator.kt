package com.dalrorix.app.homepage.validation

import android.util.Patterns
import com.dalrorix.app.helper.GlobalApplication
import ir.jalvetix.R

/** A search form field's check: valid, or the message the field shows (null when valid). */
data class CityValidationResult(val isValid: Boolean, val message: String?)

/** The checks of the search forms' origin, destination and date fields, and of an email address. */
object CityValidator {

    fun validateOrigin(origin: String?) = required(origin, R.string.origin_null_error)

    fun validateDestination(destination: String?) = required(destination, R.string.destination_null_error)

    /** Origin and destination may not be the same city. */
    fun validateOriginAndDestination(origin: String?, destination: String?): CityValidationResult =
        if (!origin.isNullOrBlank() && origin.trim() == destination?.trim()) invalid(R.string.same_city_error)
        else CityValidationResult(true, null)

    fun validateDate(date: String?) = required(date, R.string.departure_date_null_error)

    /** The email sheets' check of an address. */
    object EmailValidator {
        fun validateEmail(email: String?): CityValidationResult =
            if (Patterns.EMAIL_ADDRESS.matcher(email.orEmpty()).matches()) CityValidationResult(true, null) else invalid(R.string.email_wrong_format)
    }

    private fun required(value: String?, message: Int) =
        if (value.isNullOrBlank()) invalid(message) else CityValidationResult(true, null)

    private fun invalid(message: Int) = CityValidationResult(false, GlobalApplication.appContext.getString(message))
}
