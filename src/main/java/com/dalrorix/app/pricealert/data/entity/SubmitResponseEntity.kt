/*
 * Holds a submit response with empty-string defaults and maps it field by field into the domain
 * AlertSubmitModel.
 */
package com.dalrorix.app.pricealert.data.entity

import androidx.annotation.Keep

import com.dalrorix.app.pricealert.domain.model.AlertSubmitModel

@Keep
data class SubmitResponseEntity(
    val airlines: String? = "",
    val departureDate: String = "",
    val message: String = "",
    val subscriberId: String = "",
    val timesOfDay: String = ""
) {

    /**
     * Arguments are passed by position, so their order must match the AlertSubmitModel
     * constructor, and airlines stays nullable.
     */
    fun toModel(): AlertSubmitModel {
        return AlertSubmitModel(
            airlines,
            departureDate,
            message,
            subscriberId,
            timesOfDay
        )
    }
}
