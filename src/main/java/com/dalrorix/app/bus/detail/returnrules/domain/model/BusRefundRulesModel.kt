/*
 * Same response shape as BusRefundRulesEntity, except result holds RefundRule objects rather than
 * plain strings.
 */
package com.dalrorix.app.bus.detail.returnrules.domain.model

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

import com.dalrorix.app.global.repository.model.RefundRule

@Keep
data class BusRefundRulesModel(
    val result: List<RefundRule>
): IndraApiRoot()
