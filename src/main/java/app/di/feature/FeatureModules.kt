package app.di.feature

import app.cache.CacheRepositoryImpl
import app.network.DeviceTokenUpdater
import app.network2.NetworkCallback
import app.repository.CacheRepository
import org.koin.dsl.module

// FEATURE MODULE
object FeatureModules {
    val module = module {
        // factory builds a new CacheRepositoryImpl on every get; single below keeps one
        // DeviceTokenUpdater.
        factory<CacheRepository> {
            CacheRepositoryImpl()
        }

        single<NetworkCallback> {
            DeviceTokenUpdater()
        }

    }
}
