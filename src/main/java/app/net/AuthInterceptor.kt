package app.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the signed-in account's token as the Authorization header; a guest's calls go without it.
 */
class AuthInterceptor(private val apiClient: ApiClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = apiClient.authToken() ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
