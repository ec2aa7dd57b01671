/*
 * Holds one passenger record as Gson parses it from JSON and copies it unchanged into a
 * PassengerModel for the domain layer.
 */
package com.dalrorix.mytrips.shared.data.entity

import com.dalrorix.mytrips.shared.domain.model.PassengerModel
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class PassengerEntity(
    @field:SerializedName("birthDate") val birthDate: String?,
    @field:SerializedName("firstNameEn") val firstNameEn: String?,
    @field:SerializedName("firstNameFa") val firstNameFa: String?,
    @field:SerializedName("gender") val gender: String?,
    @field:SerializedName("isRefound") val isRefound: Boolean?,
    @field:SerializedName("lastNameEn") val lastNameEn: String?,
    @field:SerializedName("lastNameFa") val lastNameFa: String?,
    @field:SerializedName("nationalNumber") val nationalNumber: String?,
    @field:SerializedName("nationality") val nationality: String?,
    @field:SerializedName("passportNumber") val passportNumber: String?,
    @field:SerializedName("refundText") val refundText: String?,
    @field:SerializedName("ticketNumber") val ticketNumber: String?,
    @field:SerializedName("type") val type: String?,
) {
    /**
     * Arguments go by position, so they must follow PassengerModel's parameter order; with most
     * being String?, a swap would still compile.
     */
    fun toModel() = PassengerModel(
        birthDate,
        firstNameEn,
        firstNameFa,
        gender,
        isRefound,
        lastNameEn,
        lastNameFa,
        nationalNumber,
        nationality,
        passportNumber,
        refundText,
        ticketNumber,
        type,
    )
}
