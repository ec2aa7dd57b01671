package app.di

import app.api.ApiService
import app.network.call.ResponseCallAdapterFactory
import app.network2.CacheAwareRequestHandler
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Registered as a factory, so every injection builds a new OkHttpClient and Retrofit.
 */
val ApiClientDefinition: (Scope, DefinitionParameters) -> ApiService = {
		scope: Scope,
		_: DefinitionParameters,
	  ->
		val networkManager: CacheAwareRequestHandler = scope.get()
		val retrofitBuilder = Retrofit.Builder()
		retrofitBuilder.baseUrl("https://ws.travelsite.example")
		retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
		retrofitBuilder.addCallAdapterFactory(l9.h_2())
		retrofitBuilder.addCallAdapterFactory(ResponseCallAdapterFactory(0))
		val clientBuilder = OkHttpClient.Builder()
		clientBuilder.addInterceptor(
			HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY),
		)
		clientBuilder.addInterceptor(
			ChuckerInterceptor(
				context = networkManager.context,
				collector =
					ChuckerCollector(
						context = networkManager.context,
						retentionPeriod = RetentionManager.Period.ONE_WEEK,
					),
			),
		)

		clientBuilder.connectTimeout(10, TimeUnit.SECONDS)
		clientBuilder.readTimeout(10, TimeUnit.SECONDS)

		retrofitBuilder.client(clientBuilder.build())
		retrofitBuilder.build()
			.create(ApiService::class.java)
	}
