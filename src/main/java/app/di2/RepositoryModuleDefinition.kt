package app.di2

import app.analytics.ContextHolder
import app.scope.BeanDefinition
import app.scope.Kind
import app.scope.Module
import app.scope.addDefinition

object RepositoryModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        val instanceContext = module.createInstanceContext(false)
        // ContextHolder is a Single, and AnalyticsFactoryDefinition requires it to build each
        // AnalyticsTracker.
        addDefinition(
            module.definitions,
            BeanDefinition(
                module.rootScope,
                ContextHolder::class,
                ContextRepositoryDefinition,
                Kind.Single,
                instanceContext
            )
        )
    }
}
