/*
 * Registers a factory that builds a new RepositoryHolder around a resolved CacheRepository.
 */
package app.di.feature

import app.domain.RepositoryHolder
import app.repository.CacheRepository
import org.koin.dsl.module

// SECOND FEATURE MODULE
object SecondFeatureModule {
    val module = module {
        factory {
            RepositoryHolder(get<CacheRepository>())
        }
    }
}
