package com.dalrorix.app.helper.retrofit.model.user

import com.google.gson.annotations.SerializedName

/** The password change's request body: the current password, the new one and its repetition. */
class UserInfo {
    @SerializedName("oldPassword")
    var oldPassword: String? = null

    @SerializedName("newPassword")
    var newPassword: String? = null

    @SerializedName("confirmNewPassword")
    var confirmNewPassword: String? = null
}
