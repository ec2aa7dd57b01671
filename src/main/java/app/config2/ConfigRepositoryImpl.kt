/*
 * Fetches remote configuration and the general deep link through the service repository and turns
 * remote entities into domain values. The dispatcher pairs the config flow with a ConfigSaver,
 * which writes each result into preferences through this repository's cacheManager.
 */
package app.config2

import app.api.ServiceRepository
import app.config.ConfigRepository
import app.prefs.AppPreferences
import app.result.Result
import app.rx.SuccessActionSource
import com.dalrorix.app.splash.data.entity.GeneralDeepLinkEntity
import com.dalrorix.app.splash.domain.model.AlertPayload
import kotlin.jvm.internal.Lambda

class ConfigRepositoryImpl(
    private val configRemoteDataSource: ServiceRepository,
    val cacheManager: AppPreferences
) : ConfigRepository {

    /**
     * Each call builds a new source, and each source gets its own saver bound to this repository.
     */
    override fun getDispatcher(): SuccessActionSource<*> {
        return SuccessActionSource(configRemoteDataSource.getConfigFlow(), ConfigSaver(this))
    }

    override suspend fun generalDeepLink(appVersion: String): Result<AlertPayload> {
        return when (val result = configRemoteDataSource.getGeneralDeepLink(appVersion)) {
            is Result.Success -> {
                Result.Success(
                    value = GeneralDeepLinkMapper.invoke(result.value) as AlertPayload
                )
            }

            is Result.Error -> {
                Result.Error(result.error)
            }
        }
    }

    /**
     * Casts its argument to GeneralDeepLinkEntity, so any other input fails with
     * ClassCastException.
     */
    object GeneralDeepLinkMapper : Lambda<Any?>(1), (Any?) -> Any? {
        override fun invoke(entity: Any?): Any {
            return (entity as GeneralDeepLinkEntity).toModel()
        }
    }
}
