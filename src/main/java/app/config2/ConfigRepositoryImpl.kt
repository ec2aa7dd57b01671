package app.config2

import app.prefs.AppPreferences
import app.result.Result
import com.dalrorix.app.splash.data.entity.GeneralDeepLinkEntity
import domain.GeneralRepository
import kotlin.jvm.internal.Lambda
import model.AlertPayload
import reactive.SuccessActionSource
import remote.ServiceRepository

class ConfigRepositoryImpl(
    private val configRemoteDataSource: ServiceRepository,
    val cacheManager: AppPreferences
) : GeneralRepository {

    override fun getDispatcher(): SuccessActionSource<*> {
        return SuccessActionSource(configRemoteDataSource.getConfigFlow(), ConfigSaver(this))
    }

    /**
     * Errors pass through unchanged; only a success is mapped to an AlertPayload.
     */
    override suspend fun generalDeepLink(appVersion: String): Result<AlertPayload> {
        return when (val result = configRemoteDataSource.fetchConfig(appVersion)) {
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
     * Typed as an untyped one-argument function. The input must be a GeneralDeepLinkEntity, or the
     * cast throws ClassCastException.
     */
    object GeneralDeepLinkMapper : Lambda<Any?>(1), (Any?) -> Any? {
        override fun invoke(p1: Any?): Any {
            return (p1 as GeneralDeepLinkEntity).toModel()
        }
    }
}
