package app.api

import app.result.Result
import com.dalrorix.app.splash.data.datasource.remote.ConfigApi
import com.dalrorix.app.splash.data.entity.GeneralDeepLinkEntity

/**
 * Makes the start's calls through ConfigApi. The config is asked for under the app's id on the
 * server, the id MessagingServices registers the push token with.
 */
class ApiDataSource(private val api: ConfigApi) : ServiceRepository {

    override fun getConfigFlow() = api.fetchConfig(APP_ID)

    override suspend fun getGeneralDeepLink(url: String): Result<GeneralDeepLinkEntity> =
        api.getGeneralDeepLink(url)

    companion object {
        const val APP_ID = 284
    }
}
