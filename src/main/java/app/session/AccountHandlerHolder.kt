package app.session

import app.account.AccountSource

/**
 * Holds one AccountSource that is set at construction and never reassigned.
 */
class AccountHandlerHolder(val accountHandler: AccountSource) {

    /** The signed-in account's token, or null for a guest. */
    fun executeSync(params: Unit): String? = accountHandler.getAuthToken()
}
