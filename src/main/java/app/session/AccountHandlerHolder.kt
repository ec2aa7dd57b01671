package app.session

import app.account.AccountSource

/**
 * Holds one AccountSource that is set at construction and never reassigned.
 */
class AccountHandlerHolder(val accountHandler: AccountSource)
