/*
 * Maps passenger age groups to their JSON names, localized labels and the integer codes that
 * domestic flight, international flight and pax-type data use. Each constant holds all of these
 * codes. fromPax goes the other way, from a PaxType to a constant, by comparing the PaxType's
 * ordinal with the pax-type code.
 */
package com.dalrorix.app.global.enums

import androidx.annotation.StringRes
import com.google.gson.annotations.SerializedName
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.internationalflight.enums.PaxType
import ir.jalvetix.R

enum class AgeType(private val value: String, @StringRes private val faLabelResId: Int, private val domesticFlightValue: Int, private val internationalFlightValue: Int, private val paxTypeValue: Int) {

    @SerializedName("Adult")
    ADULT("Adult", R.string.adult, 1, 0,0),

    @SerializedName("Child")
    CHILD("Child", R.string.child, 2, 1,1),

    @SerializedName("Infant")
    INFANT("Infant", R.string.infant, 3, 2,2),

    @SerializedName("Unknown")
    UNKNOWN("Unknown", R.string.empty_string, 0, 3,3);

    fun label(): String {
        return this.value
    }

    fun farsiLabel(): String {
        // The label is read through the application context at call time, so it follows the
        // current locale's resources.
        return GlobalApplication.context.resources.getString(faLabelResId)
    }

    fun domesticFlightValue(): Int {
        return domesticFlightValue
    }

    fun internationalFlightValue(): Int {
        return internationalFlightValue
    }

    fun paxTypeValue(): Int {
        return paxTypeValue
    }

    companion object {
        // Matches on the pax type's ordinal; falls back to UNKNOWN.
        fun fromPax(value: PaxType): AgeType {
            // The first constant whose pax-type code equals the ordinal is returned from fromPax
            // itself; for example, ordinal 2 gives INFANT.
            AgeType.values().map {
                if (it.paxTypeValue == value.ordinal)
                    return it
            }
            return UNKNOWN
        }
    }
}
