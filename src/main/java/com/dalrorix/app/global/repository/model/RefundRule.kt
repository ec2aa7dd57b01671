/*
 * One refund rule: Gson-mapped description and penalty, both kept as plain strings.
 */
package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep

class RefundRule(
    @SerializedName(value = "description")
    val description: String,
    @SerializedName(value = "penalty")
    val penalty: String
)
