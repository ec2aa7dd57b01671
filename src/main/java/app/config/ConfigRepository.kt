package app.config

import app.alert.AlertPayload
import app.dispatch.Dispatcher
import app.result.Result

interface ConfigRepository {
    /**
     * The payload type is nullable, so a successful result can still hold no alert.
     */
    suspend fun fetchConfig(key: String): Result<AlertPayload?>

    val dispatcher: Dispatcher
}
