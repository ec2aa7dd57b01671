/*
 * Supplies an auth token from the system AccountManager for one fixed account type.
 */
package app.account

import android.accounts.AccountManager

class AccountTokenProvider(
    private val accountManager: AccountManager
) : AccountSource {
    override fun getAuthToken(): String? {
        val accounts = accountManager.getAccountsByType("ir.jalvetix")

        // Only the first account is used, and peekAuthToken returns a cached token or null without
        // prompting.
        return if (accounts.isEmpty()) null
        else accountManager.peekAuthToken(accounts[0], "Full access")
    }
}
