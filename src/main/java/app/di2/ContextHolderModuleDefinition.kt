// Module.rootScope and Module.definitions are internal to Koin 3.0.1; this fills them as its
// inline DSL functions do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import app.analytics.ContextHolder
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

object ContextHolderModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        val options = module.makeOptions(false)
        // ContextHolder is a Single, and AnalyticsFactoryDefinition requires it to build each
        // AnalyticsTracker.
        module.definitions.addDefinition(
            BeanDefinition(
                module.rootScope,
                ContextHolder::class,
                definition = ContextRepositoryDefinition,
                kind = Kind.Single,
                options = options
            )
        )
    }
}
