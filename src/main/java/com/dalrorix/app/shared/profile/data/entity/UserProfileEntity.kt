/*
 * Holds the user profile as Gson parses it from JSON, keyed by the SerializedName names, with
 * every field nullable except score. toModel turns it into UserProfileModel by replacing each null
 * with an empty string, 0 or false, so the model never carries nulls.
 */
package com.dalrorix.app.shared.profile.data.entity

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import v60.UserProfileModel

@Keep
data class UserProfileEntity(
    @SerializedName("userUniqueNumber")
    var userUniqueNumber: Long?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("username")
    var username: String?,
    @SerializedName("name")
    var name: String?,
    @SerializedName("lastName")
    var lastName: String?,
    @SerializedName("namePersian")
    var namePersian: String?,
    @SerializedName("lastNamePersian")
    var lastNamePersian: String?,
    @SerializedName("phone")
    var phone: String?,
    @SerializedName("age")
    var age: Int?,
    @SerializedName("birthDate")
    var birthDate: String?,
    @SerializedName("nationalNumber")
    var nationalNumber: String?,
    @SerializedName("score")
    var score: Long = 0,
    @SerializedName("gender")
    var gender: String?,
    @SerializedName("uunToken")
    var uunToken: String?,
    @SerializedName("levelName")
    var levelName: String?,
    @SerializedName("levelSlugName")
    var levelSlugName: String?,
    @SerializedName("verify")
    var isVerify: Boolean?,
) {

    /**
     * A missing field and an empty one map to the same value: an absent age becomes 0, and absent
     * verify becomes isVerify false.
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
