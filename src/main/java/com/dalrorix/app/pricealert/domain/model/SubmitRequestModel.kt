/*
 * Holds a request's route, departure date, optional phone and token, alert category and named
 * value lists; every field has a default, so an empty instance can be built.
 */
package com.dalrorix.app.pricealert.domain.model

import androidx.annotation.Keep

@Keep
data class SubmitRequestModel(
        val departureDate: String = "",
        val destination: String = "",
        val inputs: List<Input> = listOf(),
        val origin: String = "",
        val phoneNumber: String? = null,
        val tempToken: String? = null,
        val alertCategory: String? = null
) {
    @Keep
    data class Input(
            val fieldName: String = "",
            var values: List<String> = ArrayList())
}
