/*
 * Profile list entry holding a name, an Int icon and a ProfileItemType, all non-null and mapped by
 * Gson under the same names.
 */
package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.dalrorix.app.homepage.enums.ProfileItemType

@Keep
data class ProfileListItem(
    @SerializedName(value = "name")
    var name: String,
    @SerializedName(value = "icon")
    var icon: Int,
    @SerializedName(value = "profileItemType")
    var profileItemType: ProfileItemType
)
