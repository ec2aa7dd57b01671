package app.di

import android.content.Context
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.chuckerteam.chucker.api.RetentionManager
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.splash.data.datasource.remote.ConfigApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Registered as a factory, so every injection builds a new OkHttpClient and Retrofit: the program's
 * client settings (RetrofitClient, server address from the "BASE_URL" setting) plus Chucker.
 */
val ApiClientDefinition: (Scope, DefinitionParameters) -> ConfigApi = {
		scope: Scope,
		_: DefinitionParameters,
	  ->
		val context: Context = scope.get()
		val clientBuilder = RetrofitClient.newClient()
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

		RetrofitClient.build(clientBuilder.build())
			.create(ConfigApi::class.java)
	}
