package com.dalrorix.app.global.repository.enums

import com.google.gson.annotations.SerializedName

/**
 * This is the only constant, and its value equals its SerializedName.
 */
enum class SchemeType(val value: String) {
    @SerializedName("abtrvls")
    ALIBABAIR("abtrvls")
}
