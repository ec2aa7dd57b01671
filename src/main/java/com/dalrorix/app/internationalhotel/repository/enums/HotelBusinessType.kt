package com.dalrorix.app.internationalhotel.repository.enums

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Kept so the constant names survive shrinking; parcelling restores constants by name.
 */
@Keep
enum class HotelBusinessType {
    @SerializedName("DOMESTIC")
    DOMESTIC,

    @SerializedName("INTERNATIONAL")
    INTERNATIONAL,

    @SerializedName("UNKNOWN")
    UNKNOWN;

    companion object {
        /** "IR" is a domestic stay; any other country, or none, an international one. */
        fun fromCountryCode(code: String?) = if (code == "IR") DOMESTIC else INTERNATIONAL
    }
}
