// Module.rootScope and Module.definitions are internal to Koin 3.0.1; this fills them as its
// inline DSL functions do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import app.analytics.AnalyticsTracker
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

object AnalyticsTrackerModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        val options = module.makeOptions(false)
        // Registered as Factory, unlike the Single ContextHolder and AnalyticsWrapper it depends
        // on.
        module.definitions.addDefinition(
            BeanDefinition(
                module.rootScope,
                AnalyticsTracker::class,
                definition = AnalyticsFactoryDefinition,
                kind = Kind.Factory,
                options = options
            )
        )
    }
}
