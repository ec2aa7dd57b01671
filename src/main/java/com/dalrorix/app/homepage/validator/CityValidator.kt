package com.dalrorix.app.homepage.validator

import com.dalrorix.app.global.enums.GenderType
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.homepage.validation.ValidationResult
import com.dalrorix.app.utils.NumberUtils
import ir.jalvetix.R

/**
 * The search forms' checks of the entered origin, destination and dates, the sign-up's of a password,
 * and the profile edit's of a name, birthday, gender and national code.
 */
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

    @JvmStatic
    fun validateFirstName(name: String) = notEmpty(name, R.string.validation_first_name_empty)

    @JvmStatic
    fun validateLastName(name: String) = notEmpty(name, R.string.validation_last_name_empty)

    @JvmStatic
    fun validateBirthday(birthday: String) = notEmpty(birthday, R.string.validation_birthday_empty)

    /** The gender's label: one of the two the profile offers. */
    @JvmStatic
    fun validateGender(gender: String) =
        result(GenderType.getGenderTypeByGenderName(gender) != GenderType.Invalid, R.string.validation_gender_empty)

    /** Ten digits whose last is the check digit of the first nine. */
    @JvmStatic
    fun validateNationalCode(code: String): ValidationResult {
        val digits = NumberUtils.toEnglishNumber(code).trim()
        if (!digits.matches(Regex("\\d{10}"))) return result(false, R.string.validation_national_code_invalid)
        val sum = (0 until 9).sumOf { (digits[it] - '0') * (10 - it) } % 11
        val check = digits[9] - '0'
        return result(if (sum < 2) check == sum else check == 11 - sum, R.string.validation_national_code_invalid)
    }

    /** The booking's contact number: a mobile number, eleven digits from 09. */
    object EmailValidator {
        @JvmStatic
        fun validate(phone: String?) = result(phone.orEmpty().matches(Regex("09\\d{9}")), R.string.invalid_mobile_number)
    }

    private fun notEmpty(text: String, message: Int) = result(text.isNotBlank(), message)

    private fun result(valid: Boolean, message: Int) =
        ValidationResult(valid, if (valid) "" else GlobalApplication.appContext.getString(message))
}
