/*
 * Carries a response result as a plain list of strings, on IndraApiRoot.
 */
package com.dalrorix.app.bus.detail.returnrules.data.entity

import androidx.annotation.Keep

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class BusRefundRulesEntity(
    val result: List<String>
): IndraApiRoot()
