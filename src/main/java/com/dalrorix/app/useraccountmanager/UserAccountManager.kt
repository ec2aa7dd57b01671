package com.dalrorix.app.useraccountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.net.Uri
import app.prefs.PrefsHolder
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.global.repository.model.LoginResponse

/**
 * The signed-in user's access token, kept in the app's preferences and, under the account's name,
 * in the system's AccountManager; and the addresses of the app's site that carry it.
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
            keepAccount(accountName, result)
        }

        /** Forgets the session: the kept token and the user's account in AccountManager. */
        @JvmStatic
        fun signOut() {
            PrefsHolder.getPreferences().edit().remove(ACCOUNT_NAME).remove(ACCESS_TOKEN).remove(TOKEN_TYPE).remove(EXPIRES_IN).apply()
            val context = GlobalApplication.appContext
            val manager = AccountManager.get(context)
            manager.getAccountsByType(context.packageName).forEach { manager.removeAccountExplicitly(it) }
        }

        /**
         * The signed-in user's account of the app's type in the system's AccountManager, one at a
         * time, with the token that the account authenticator hands out.
         */
        private fun keepAccount(accountName: String, result: LoginResponse.Result) {
            val context = GlobalApplication.appContext
            val manager = AccountManager.get(context)
            val type = context.packageName
            var account = manager.getAccountsByType(type).firstOrNull { it.name == accountName }
            if (account == null) {
                manager.getAccountsByType(type).forEach { manager.removeAccountExplicitly(it) }
                account = Account(accountName, type)
                manager.addAccountExplicitly(account, null, null)
            }
            manager.setUserData(account, "tokenType", result.tokenType)
            manager.setUserData(account, "accessToken", result.accessToken)
            manager.setAuthToken(account, "Full access", result.accessToken)
        }

        /** The page's address with the user's token as its "token" parameter while signed in. */
        @JvmStatic
        fun getAppTokenUrl(uri: Uri, isLoggedIn: Boolean, token: String?): Uri =
            if (isLoggedIn && !token.isNullOrEmpty()) uri.buildUpon().appendQueryParameter("token", token).build() else uri
    }
}
