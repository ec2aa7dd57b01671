package app.di2

import app.analytics.AnalyticsTracker
import app.scope.BeanDefinition
import app.scope.Kind
import app.scope.Module
import app.scope.addDefinition

object ViewModelModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        val instanceContext = module.createInstanceContext(false)
        // Registered as Factory, unlike the Single ContextHolder and AnalyticsWrapper it depends
        // on.
        addDefinition(
            module.definitions,
            BeanDefinition(
                module.rootScope,
                AnalyticsTracker::class,
                AnalyticsFactoryDefinition,
                Kind.Factory,
                instanceContext
            )
        )
    }
}
