/*
 * Bundles a ConfigRepository with an optional IoMainTransformer of ConfigureEntity, both exposed
 * as read-only properties.
 */
package app.config

import app.rx.IoMainTransformer
import com.dalrorix.app.splash.data.entity.ConfigureEntity

class ConfigParams(repository: ConfigRepository, cache: IoMainTransformer<ConfigureEntity>?) {
    val repository: ConfigRepository = repository
    val cache: IoMainTransformer<ConfigureEntity>? = cache
}
