package com.dalrorix.app.shared.profile.data.entity

import ac.JsonName
import androidx.annotation.Keep
import v60.UserProfileModel

/**
 * Each JSON key matches its property name except verify, which maps to isVerify.
 */
@Keep
data class UserProfileEntity(
    @JsonName("userUniqueNumber")
    var userUniqueNumber: Long?,
    @JsonName("email")
    var email: String?,
    @JsonName("username")
    var username: String?,
    @JsonName("name")
    var name: String?,
    @JsonName("lastName")
    var lastName: String?,
    @JsonName("namePersian")
    var namePersian: String?,
    @JsonName("lastNamePersian")
    var lastNamePersian: String?,
    @JsonName("phone")
    var phone: String?,
    @JsonName("age")
    var age: Int?,
    @JsonName("birthDate")
    var birthDate: String?,
    @JsonName("nationalNumber")
    var nationalNumber: String?,
    @JsonName("score")
    var score: Long = 0,
    @JsonName("gender")
    var gender: String?,
    @JsonName("uunToken")
    var uunToken: String?,
    @JsonName("levelName")
    var levelName: String?,
    @JsonName("levelSlugName")
    var levelSlugName: String?,
    @JsonName("verify")
    var isVerify: Boolean?,
) {

    /**
     * Missing values become 0, "" or false, so the model cannot tell an absent field from a real
     * zero or empty one. score is already non-null and passes through unchanged.
     */
    fun toModel() = UserProfileModel(
        userUniqueNumber = userUniqueNumber ?: 0,
        email = email ?: "",
        username = username ?: "",
        name = name ?: "",
        lastName = lastName ?: "",
        namePersian = namePersian ?: "",
        lastNamePersian = lastNamePersian ?: "",
        phone = phone ?: "",
        age = age ?: 0,
        birthDate = birthDate ?: "",
        nationalNumber = nationalNumber ?: "",
        score = score,
        gender = gender ?: "",
        uunToken = uunToken ?: "",
        levelName = levelName ?: "",
        levelSlugName = levelSlugName ?: "",
        isVerify = isVerify ?: false,
    )
}
