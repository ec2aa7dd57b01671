package app.network

import app.config.HttpClientConfig
import app.converter.JsonConverterFactory
import app.http.HttpUtil
import app.json.JsonMapper
import app.net.ApiClient
import app.net.AuthInterceptor
import app.net.Call
import app.net.Callback
import app.net.Response
import app.net.RetrofitBuilder
import app.repository.CacheRepository
import app.startup.AppPaths
import com.dalrorix.app.helper.retrofit.model.global.UpdateDeviceTokenBody
import com.dalrorix.app.helper.retrofit.response.coordinator.CheckoutResponse
import java.util.concurrent.TimeUnit

class DeviceTokenUpdater: CacheRepository {
    /**
     * Sends the token without returning a result, and failures are not reported to the caller.
     */
    override fun store(token: String, version: Int, deviceId: String, pushTokenType: String) {
        val api = ApiClient.getInstance()

        // The argument order differs from the order of store's parameters.
        val body = UpdateDeviceTokenBody(deviceId, token, pushTokenType, version)
        // the client is rebuilt unless its interceptor list contains "Authorization"
        val interceptors: List<Any>? = api.clientConfig?.interceptors
        if(interceptors != null && !interceptors.contains("Authorization"))
            api.clientConfig = null

        // A config that was never set or was cleared above is rebuilt with second-based timeouts
        // and an AuthInterceptor.
        if(api.clientConfig == null) {
            api.clientConfig = HttpClientConfig.Builder(HttpClientConfig()).apply {
                val unit = TimeUnit.SECONDS
                connectTimeout = HttpUtil.toTimeout(unit)
                readTimeout = HttpUtil.toTimeout(unit)
                this.interceptors.add(AuthInterceptor(api))
            }
        }

        val r = api.retrofit
        // Rebuilt only when missing or set to a different base URL, so repeated calls reuse the
        // existing instance.
        if(r == null || r.baseUrl.url != AppPaths.SUS) {
            api.retrofit = RetrofitBuilder.Builder()
                .baseUrl(AppPaths.SUS)
                .apply {
                    converterFactories.add(JsonConverterFactory(JsonMapper()))
                    // Relies on clientConfig being set by the block above.
                    client = HttpClientConfig(api.clientConfig!!)
                }
                .build()
        }

        api.retrofit!!.create(DeviceTokenService::class.java).updateDeviceToken(body).enqueue(UpdateTokenCallback())
    }

    // the reply is ignored
    class UpdateTokenCallback : Callback<CheckoutResponse> {
        override fun onResponse(call: Call<CheckoutResponse>, response: Response<CheckoutResponse>) {
        }

        override fun onFailure(call: Call<CheckoutResponse>, t: Throwable) {
        }

    }
}
