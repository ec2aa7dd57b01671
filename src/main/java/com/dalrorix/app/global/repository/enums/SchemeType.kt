package com.dalrorix.app.global.repository.enums

import serialization.JsonName

/**
 * This is the only constant, and its value equals its JsonName.
 */
enum class SchemeType(val value: String) {
    @JsonName("abtrvls")
    ALIBABAIR("abtrvls")
}
