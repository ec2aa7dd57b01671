package com.dalrorix.mytrips.shared.data.entity

import com.dalrorix.mytrips.shared.domain.model.PassengerModel
import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

@Keep
data class PassengerEntity(
    @field:JsonName("birthDate") val birthDate: String?,
    @field:JsonName("firstNameEn") val firstNameEn: String?,
    @field:JsonName("firstNameFa") val firstNameFa: String?,
    @field:JsonName("gender") val gender: String?,
    @field:JsonName("isRefound") val isRefound: Boolean?,
    @field:JsonName("lastNameEn") val lastNameEn: String?,
    @field:JsonName("lastNameFa") val lastNameFa: String?,
    @field:JsonName("nationalNumber") val nationalNumber: String?,
    @field:JsonName("nationality") val nationality: String?,
    @field:JsonName("passportNumber") val passportNumber: String?,
    @field:JsonName("refundText") val refundText: String?,
    @field:JsonName("ticketNumber") val ticketNumber: String?,
    @field:JsonName("type") val type: String?,
) {
    /**
     * Arguments are positional, so their order must follow PassengerModel's constructor. Twelve of
     * them are String?, so swapping two might still compile.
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
