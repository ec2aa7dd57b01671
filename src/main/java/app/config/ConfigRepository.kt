/*
 * Declares a suspending call that takes an app version string and yields Result of a nullable
 * AlertPayload, plus a SuccessActionSource getter.
 */
package app.config

import app.result.Result
import app.rx.SuccessActionSource
import com.dalrorix.app.splash.domain.model.AlertPayload

interface ConfigRepository {
    suspend fun generalDeepLink(appVersion: String): Result<AlertPayload?>

    fun getDispatcher(): SuccessActionSource<*>
}
