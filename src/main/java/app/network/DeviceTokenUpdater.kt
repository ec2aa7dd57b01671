/*
 * Sends a changed push token, with its device ID, type and version, to the server in the
 * background. It reuses the client builder and Retrofit instance held on the shared ApiClient.
 * Before it sends, it makes sure the builder has an AuthInterceptor and that the Retrofit instance
 * matches the current base URL.
 */
package app.network

import app.net.ApiClient
import app.net.AuthInterceptor
import app.repository.CacheRepository
import app.startup.AppPaths
import com.dalrorix.app.helper.retrofit.api.GlobalApi
import com.dalrorix.app.helper.retrofit.model.global.UpdateDeviceTokenBody
import com.dalrorix.app.helper.retrofit.response.coordinator.CheckoutResponse
import com.google.gson.Gson
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class DeviceTokenUpdater: CacheRepository {
    override fun store(token: String, version: Int, deviceId: String, pushTokenType: String) {
        val api = ApiClient.getInstance()

        val body = UpdateDeviceTokenBody(deviceId, token, pushTokenType, version)
        // the client is rebuilt unless its interceptor list contains an AuthInterceptor
        val interceptors: List<Any>? = api.clientConfig?.interceptors()
        if(interceptors != null && !interceptors.any { it is AuthInterceptor })
            api.clientConfig = null

        // This runs both when no builder existed and after the reset above, so the stored builder
        // then holds an AuthInterceptor.
        if(api.clientConfig == null) {
            api.clientConfig = OkHttpClient.Builder().apply {
                val unit = TimeUnit.SECONDS
                connectTimeout(10, unit)
                readTimeout(10, unit)
                interceptors().add(AuthInterceptor(api))
            }
        }

        val r = api.retrofit
        // The URLs are compared as HttpUrl, so equivalent strings match; Retrofit is recreated
        // only when it is missing or its base URL changed.
        if(r == null || r.baseUrl() != AppPaths.getApiBaseUrl().toHttpUrl()) {
            api.retrofit = Retrofit.Builder()
                .baseUrl(AppPaths.getApiBaseUrl())
                .apply {
                    converterFactories().add(GsonConverterFactory.create(Gson()))
                    // This must come after the block above, which ensures clientConfig is set; a
                    // fresh OkHttpClient is built from the builder on each rebuild.
                    client(api.clientConfig!!.build())
                }
                .build()
        }

        // enqueue returns at once, and the request runs asynchronously.
        api.retrofit!!.create(GlobalApi::class.java).tokenChanged(body).enqueue(UpdateTokenCallback())
    }

    // the reply is ignored
    class UpdateTokenCallback : Callback<CheckoutResponse> {
        override fun onResponse(call: Call<CheckoutResponse>, response: Response<CheckoutResponse>) {
        }

        override fun onFailure(call: Call<CheckoutResponse>, t: Throwable) {
        }

    }
}
