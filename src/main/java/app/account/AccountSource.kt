package app.account

/**
 * Gives the signed-in account's auth token, or null for a guest.
 */
interface AccountSource {
    fun getAuthToken(): String?
}
