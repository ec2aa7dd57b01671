package app.net

import app.account.AccountSource
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import retrofit2.Retrofit

/**
 * The one client of the token calls: its OkHttp settings and the Retrofit built on them, kept
 * between calls and rebuilt by the caller when they no longer fit.
 */
class ApiClient private constructor() {

    @Volatile
    var clientConfig: OkHttpClient.Builder? = null

    @Volatile
    var retrofit: Retrofit? = null

    /** The signed-in account's token, or null for a guest (or before Koin has started). */
    fun authToken(): String? = GlobalContext.getOrNull()?.getOrNull<AccountSource>()?.getAuthToken()

    companion object {
        private val instance = ApiClient()

        @JvmStatic
        fun getInstance(): ApiClient = instance
    }
}
