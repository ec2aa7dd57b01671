package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName as JsonName

import androidx.annotation.Keep

/**
 * penalty stays a String; as a plain class, equality is by identity.
 */
@Keep

class RefundRule(
    @JsonName(value = "description")
    val description: String,
    @JsonName(value = "penalty")
    val penalty: String
)
