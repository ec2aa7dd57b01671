package com.dalrorix.app.useraccountmanager

import android.net.Uri
import app.prefs.PrefsHolder
import com.dalrorix.app.global.repository.model.LoginResponse

/**
 * The signed-in user's access token, kept in the app's preferences under the account's name, and
 * the addresses of the app's site that carry it.
 */
class UserAccountManager private constructor() {

    companion object {

        private const val ACCOUNT_NAME = "account_name"
        private const val ACCESS_TOKEN = "access_token"
        private const val TOKEN_TYPE = "token_type"
        private const val EXPIRES_IN = "expires_in"

        @JvmField
        val instance = UserAccountManager()

        @JvmStatic
        fun getToken(): String? = PrefsHolder.getPreferences().getString(ACCESS_TOKEN, null)

        @JvmStatic
        fun saveToken(manager: UserAccountManager, accountName: String, result: LoginResponse.Result) {
            PrefsHolder.getPreferences().edit()
                .putString(ACCOUNT_NAME, accountName)
                .putString(ACCESS_TOKEN, result.accessToken)
                .putString(TOKEN_TYPE, result.tokenType)
                .putInt(EXPIRES_IN, result.expiresIn ?: 0)
                .apply()
        }

        /** The page's address with the user's token as its "token" parameter while signed in. */
        @JvmStatic
        fun getAppTokenUrl(uri: Uri, isLoggedIn: Boolean, token: String?): Uri =
            if (isLoggedIn && !token.isNullOrEmpty()) uri.buildUpon().appendQueryParameter("token", token).build() else uri
    }
}
