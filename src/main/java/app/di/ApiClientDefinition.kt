package app.di

import android.content.Context
import app.network.call.ResponseCallAdapterFactory
import app.prefs.PrefsHolder
import app.pwa.PwaConfig
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.dalrorix.app.splash.data.datasource.remote.ConfigApi
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Registered as a factory, so every injection builds a new OkHttpClient and Retrofit. The server
 * address is the "BASE_URL" setting (the web app's address when it is not set).
 */
val ApiClientDefinition: (Scope, DefinitionParameters) -> ConfigApi = {
		scope: Scope,
		_: DefinitionParameters,
	  ->
		val context: Context = scope.get()
		val retrofitBuilder = Retrofit.Builder()
		retrofitBuilder.baseUrl(PrefsHolder.getPreferences().getString("BASE_URL", null) ?: PwaConfig.baseUrl)
		retrofitBuilder.addConverterFactory(GsonConverterFactory.create(Gson()))
		retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
		retrofitBuilder.addCallAdapterFactory(ResponseCallAdapterFactory(0))
		val clientBuilder = OkHttpClient.Builder()
		clientBuilder.addInterceptor(
			HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY),
		)
		clientBuilder.addInterceptor(
			ChuckerInterceptor(
				context = context,
				collector =
					ChuckerCollector(
						context = context,
						retentionPeriod = RetentionManager.Period.ONE_WEEK,
					),
			),
		)

		clientBuilder.connectTimeout(10, TimeUnit.SECONDS)
		clientBuilder.readTimeout(10, TimeUnit.SECONDS)

		retrofitBuilder.client(clientBuilder.build())
		retrofitBuilder.build()
			.create(ConfigApi::class.java)
	}
