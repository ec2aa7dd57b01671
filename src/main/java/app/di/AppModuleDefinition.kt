/*
 * Registers the repositories, the config API and the event dispatcher as Koin factories, so each
 * injection creates a new instance.
 */
package app.di

import app.api.ServiceRepository
import app.config.ConfigRepository
import com.dalrorix.app.splash.data.datasource.remote.ConfigApi
import com.dalrorix.app.tracking.dispatcher.EventDispatcher
import org.koin.core.module.Module

val AppModuleDefinition: Module.() -> Unit = {
			factory<ConfigRepository>(definition = ConfigRepositoryDefinition)
			factory<ServiceRepository>(definition = ApiServiceDefinition)
			factory<ConfigApi>(definition = ApiClientDefinition)
			factory { EventDispatcher() }
		}
