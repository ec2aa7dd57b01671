/*
 * Holds one parsed field entry whose parts may be null and converts it to a domain model with no
 * nulls.
 */
package com.dalrorix.app.pax.paxevolution.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.FieldsModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.PassengerFiledEnum

@Keep
data class FieldsEntity(
    val type: PassengerFiledEnum?,
    val value: String?
) {
    /**
     * A missing type falls back to PassengerFiledEnum.TITLE and a missing value to an empty
     * string, so the model never receives null.
     */
    fun toModel(): FieldsModel {
        return FieldsModel(
            type = type ?: PassengerFiledEnum.TITLE,
            value = value.orEmpty()
        )
    }
}
