package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName uses the constant name, while label uses a different casing, for example
 * "PhoneNumber".
 */
enum class OtpType(val label: String) {
    @SerializedName("EMAIL")
    EMAIL("Email"),

    @SerializedName("PHONE_NUMBER")
    PHONE_NUMBER("PhoneNumber"),

    @SerializedName("INVALID")
    INVALID("Invalid")
}
