package com.dalrorix.app.homepage.validation

import com.dalrorix.app.helper.GlobalApplication
import ir.jalvetix.R

/** A search form field's check: valid, or the message the field shows (null when valid). */
data class CityValidationResult(val isValid: Boolean, val message: String?)

/** The checks of the search forms' origin, destination and date fields. */
object CityValidator {

    fun validateOrigin(origin: String?) = required(origin, R.string.origin_null_error)

    fun validateDestination(destination: String?) = required(destination, R.string.destination_null_error)

    /** Origin and destination may not be the same city. */
    fun validateOriginAndDestination(origin: String?, destination: String?): CityValidationResult =
        if (!origin.isNullOrBlank() && origin.trim() == destination?.trim()) invalid(R.string.same_city_error)
        else CityValidationResult(true, null)

    fun validateDate(date: String?) = required(date, R.string.departure_date_null_error)

    private fun required(value: String?, message: Int) =
        if (value.isNullOrBlank()) invalid(message) else CityValidationResult(true, null)

    private fun invalid(message: Int) = CityValidationResult(false, GlobalApplication.appContext.getString(message))
}
