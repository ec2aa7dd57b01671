package com.dalrorix.app.global.repository.model

import com.google.gson.annotations.SerializedName as JsonName

import androidx.annotation.Keep

import com.dalrorix.app.homepage.enums.ProfileItemType

/**
 * No defaults: name, icon and profileItemType must all be supplied.
 */
@Keep
data class ProfileListItem(
    @JsonName(value = "name")
    var name: String,
    @JsonName(value = "icon")
    var icon: Int,
    @JsonName(value = "profileItemType")
    var profileItemType: ProfileItemType
)
