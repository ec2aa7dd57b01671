package app.api

import app.result.Result
import com.dalrorix.app.splash.data.entity.ConfigureEntity
import com.dalrorix.app.splash.data.entity.GeneralDeepLinkEntity
import io.reactivex.Single

/**
 * The server calls of the start: the app config and the general deep link of a url.
 */
interface ServiceRepository {
    fun getConfigFlow(): Single<ConfigureEntity>

    suspend fun getGeneralDeepLink(url: String): Result<GeneralDeepLinkEntity>
}
