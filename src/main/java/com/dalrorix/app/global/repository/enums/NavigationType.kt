/*
 * Navigation targets whose string values equal their JSON names. getEnumByName turns such a string
 * back into a constant.
 */
package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName

enum class NavigationType(val value: String) {
    @SerializedName("domesticFlight")
    DOMESTIC_FLIGHT("domesticFlight"),

    @SerializedName("internationalFlight")
    INTERNATIONAL_FLIGHT("internationalFlight"),

    @SerializedName("hotel")
    HOTEL("hotel"),

    @SerializedName("unknown")
    UNKNOWN("unknown");

    companion object {
        /**
         * Accepts null, which matches no value and yields UNKNOWN. Matching is case-sensitive, so
         * "Hotel" also yields UNKNOWN, while "unknown" matches UNKNOWN directly.
         */
        fun getEnumByName(
            name: String?
        ): NavigationType {
            for (type in enumValues<NavigationType>()) {
                if (name == type.value) {
                    return type
                }
            }

            return UNKNOWN
        }
    }
}
