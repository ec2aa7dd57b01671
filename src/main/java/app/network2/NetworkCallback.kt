package app.network2

/**
 * Takes a new push token of this device, with the app version and the token's kind.
 */
interface NetworkCallback {
    fun store(token: String, version: Int, deviceId: String, pushTokenType: String)
}
