/*
 * Refund rules per direction: departingRule and returningRule lists of RefundRule, plus a mutable
 * isRounded flag, mapped by Gson.
 */
package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep

class RefundListModel(
    @SerializedName(value = "isRounded")
    var isRounded: Boolean,
    @SerializedName(value = "departingRule")
    val departingRule: List<RefundRule>,
    @SerializedName(value = "returningRule")
    val returningRule: List<RefundRule>
)
