package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The JsonName uses the constant name, while label uses a different casing, for example
 * "PhoneNumber".
 */
enum class OtpType(val label: String) {
    @JsonName("EMAIL")
    EMAIL("Email"),

    @JsonName("PHONE_NUMBER")
    PHONE_NUMBER("PhoneNumber"),

    @JsonName("INVALID")
    INVALID("Invalid")
}
