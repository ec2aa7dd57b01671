package app.di.feature

import app.network.DeviceTokenUpdater
import app.network2.NetworkCallback
import app.repository.CacheRepository
import org.koin.dsl.module

// FEATURE MODULE
object FeatureModules {
    val module = module {
        // factory builds a new DeviceTokenUpdater on every get; single below keeps one.
        factory<CacheRepository> {
            DeviceTokenUpdater()
        }

        single<NetworkCallback> {
            DeviceTokenUpdater()
        }

    }
}
