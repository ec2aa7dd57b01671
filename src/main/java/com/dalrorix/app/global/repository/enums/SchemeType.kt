package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName as JsonName

/**
 * This is the only constant, and its value equals its JsonName.
 */
enum class SchemeType(val value: String) {
    @JsonName("abtrvls")
    ALIBABAIR("abtrvls")
}
