package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName as JsonName

import androidx.annotation.Keep

/**
 * Plain class, so equality is by identity; both rule lists are non-null.
 */
@Keep

class RefundListModel(
    @JsonName(value = "isRounded")
    var isRounded: Boolean,
    @JsonName(value = "departingRule")
    val departingRule: List<RefundRule>,
    @JsonName(value = "returningRule")
    val returningRule: List<RefundRule>
)
