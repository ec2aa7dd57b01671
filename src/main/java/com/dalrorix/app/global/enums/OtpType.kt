package com.dalrorix.app.global.enums

/** What a one-time code was sent to, as its label goes in the sign-in requests. */
enum class OtpType(val label: String) {
    PHONE_NUMBER("phone")
}
