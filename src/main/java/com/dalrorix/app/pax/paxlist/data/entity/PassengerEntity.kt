/*
 * Turns a passenger record, as received, into the domain PassengerModel. toModel walks the
 * identification list once. It copies passport entries into one passport model and national-number
 * entries into one national-number model. It then builds the passenger from its own fields plus
 * those two models. Passport expiry and birth date both go through the same pattern-based parse
 * into a Calendar, which gives null for empty or unparseable text.
 */
package com.dalrorix.app.pax.paxlist.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.paxlist.domain.model.NationalNumberPassengerIdentificationModel
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.domain.model.PassportPassengerIdentificationModel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Keep
data class PassengerEntity(
    val gender: String? = null,
    val id: String? = null,
    val userUniqueNumber: String? = null,
    val placeOfBirth: String? = null,
    val name: String? = null,
    val lastName: String? = null,
    val namePersian: String? = null,
    val lastNamePersian: String? = null,
    val phone: String?= null,
    val birthDate: String? = null,
    val identifications: List<PassengerIdentificationEntity>? = null
){
    fun toModel(): PassengerModel {
        // The pattern has no zone, so parsed times are read in the device's default time zone; for
        // example, "1990-05-17T00:00:00" becomes local midnight on that day.
        val dateFormat = "yyyy-MM-dd'T'HH:mm:ss"
        // Both models start non-null with default values, so a passenger with no entry of a type
        // still gets an empty model, never null.
        var nationalNumberIdentification = NationalNumberPassengerIdentificationModel()
        var passportIdentification = PassportPassengerIdentificationModel()

        // A null list skips the loop. With duplicate entries of one type, the later entry
        // overwrites every field of the earlier one, and sets expiry to null when its text is
        // empty.
        identifications?.forEach {
            // A null identificationType matches neither branch and falls to the empty else, so
            // that entry is dropped.
            when(it.identificationType) {
                IdentificationTypeEnum.Passport -> {
                    passportIdentification.identificationType = it.identificationType
                    passportIdentification.id = it.id
                    passportIdentification.code = it.code
                    // Empty or null text gives null. parse reads only a leading match, so
                    // "2030-01-01T00:00:00.000Z" parses with its tail ignored, while a date-only
                    // "2030-01-01" throws ParseException and gives null.
                    passportIdentification.expiryDate = if (it.expiryDate.isNullOrEmpty())
                        null
                    else {
                        if (dateFormat.isBlank()) null else {
                            var format = SimpleDateFormat(dateFormat, Locale.ENGLISH)
                            try {
                                var date = format.parse(it.expiryDate)
                                if (date == null) null
                                else {
                                    // getInstance builds the Calendar in the default time zone and
                                    // locale.
                                    Calendar.getInstance().apply {
                                        time = date
                                    }
                                }
                            } catch (e: ParseException) {
                                null
                            }
                        }
                    }
                    passportIdentification.placeOfIssue = it.placeOfIssue
                    passportIdentification.placeOfBirth = it.placeOfBirth
                }
                IdentificationTypeEnum.NationalNumber -> {
                    nationalNumberIdentification.identificationType = it.identificationType
                    nationalNumberIdentification.id = it.id
                    nationalNumberIdentification.code = it.code
                }

                else -> {}
            }
        }

        // Other fields are copied unchanged; only birthDate is converted, by the same parse used
        // for passport expiry.
        return PassengerModel(
            id = id,
            userUniqueNumber = userUniqueNumber,
            name = name,
            lastName = lastName,
            namePersian = namePersian,
            lastNamePersian = lastNamePersian,
            gender = gender,
            birthDate =
                if (birthDate.isNullOrEmpty())
                    null
                else {
                    if (dateFormat.isBlank()) null else {
                        var format = SimpleDateFormat(dateFormat, Locale.ENGLISH)
                        try {
                            var date = format.parse(birthDate)
                            if (date == null) null
                            else {
                                Calendar.getInstance().apply {
                                    time = date
                                }
                            }
                        } catch (e: ParseException) {
                            null
                        }
                    }
                },
            nationalNumberIdentifications = nationalNumberIdentification,
            passportIdentifications = passportIdentification,
            phone = phone
        )

    }
}
