/*
 * Describes passenger age groups, each with a serialized name, a Persian label resource and
 * separate integer codes for domestic flights, international flights and PaxType; fromPax maps a
 * PaxType back.
 */
package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName as JsonName
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.internationalflight.repository.enums.PaxType
import ir.jalvetix.R

enum class AgeType(
    private val value: String,
    private val faLabelResId: Int,
    private val domesticFlightValue: Int,
    private val internationalFlightValue: Int,
    private val paxTypeValue: Int
) {
    @JsonName("Adult")
    ADULT("Adult", R.string.adult, 1, 0, 0),

    @JsonName("Child")
    CHILD("Child", R.string.child, 2, 1, 1),

    @JsonName("Infant")
    INFANT("Infant", R.string.infant, 3, 2, 2),

    @JsonName("Unknown")
    UNKNOWN("Unknown", R.string.empty_string, 0, 3, 3);

    fun domesticFlightValue() = domesticFlightValue
    fun internationalFlightValue() = internationalFlightValue
    fun paxTypeValue() = paxTypeValue

    fun label(): String {
        return value
    }

    fun farsiLabel(): String {
        // Reads the string from GlobalApplication.context on every call.
        return GlobalApplication.context.resources.getString(faLabelResId)
    }

    companion object {
        fun fromPax(value: PaxType): AgeType {
            // Compares the PaxType ordinal with paxTypeValue, so ordinal 1 yields CHILD and any
            // ordinal outside 0 to 3 yields UNKNOWN.
            return enumValues<AgeType>().firstOrNull { it.paxTypeValue == value.ordinal } ?: UNKNOWN
        }
    }
}
