/*
 * Stores one ConfigureEntity: update details and serialized configs go into shared preferences,
 * and the same config JSON is passed to the repository's cacheManager.
 */
package app.config2

import com.dalrorix.app.splash.data.entity.ConfigureEntity
import app.json.JsonConverter
import app.prefs.PrefsHolder
import com.dalrorix.app.splash.domain.model.AppUpdateInfo
import kotlin.jvm.internal.Lambda

class ConfigSaver(
    private val repository: ConfigRepositoryImpl
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(entity: Any?): Any? {
        val result = entity as ConfigureEntity
        val updateInfo = AppUpdateInfo(
            isUpdateAvailable = result.result.isUpdateAvailable,
            message = result.result.message,
            updateUrl = result.result.updateUrl
        )
        // Update fields are saved as JSON under "UpdateAppConfig", apart from the configs stored
        // under "AppConfig".
        PrefsHolder.getPreferences().edit().putString(
            "UpdateAppConfig",
            JsonConverter().serialize(
                updateInfo
            )
        ).apply()
        val config = JsonConverter().serialize(result.result.configs)
        PrefsHolder.getPreferences().edit().putString(
            "AppConfig",
            config
        ).apply()
        // Passes the same string that was written to preferences, so both stores hold identical
        // JSON.
        repository.cacheManager.saveConfigData(config)
        return Unit
    }
}
