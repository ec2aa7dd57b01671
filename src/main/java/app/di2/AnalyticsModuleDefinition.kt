package app.di2

import app.analytics.AnalyticsWrapper
import app.scope.BeanDefinition
import app.scope.Kind
import app.scope.Module
import app.scope.addDefinition
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each definition gets its own instance context rather than sharing one.
        val firebaseContext = module.createInstanceContext(false)
        addDefinition(
            module.definitions,
            BeanDefinition(
                module.rootScope,
                FirebaseAnalytics::class,
                FirebaseAnalyticsDefinition,
                Kind.Single,
                firebaseContext
            )
        )

        val wrapperContext = module.createInstanceContext(false)
        // The wrapper depends on the FirebaseAnalytics bean registered above; both are Single
        // definitions.
        addDefinition(
            module.definitions,
            BeanDefinition(
                module.rootScope,
                AnalyticsWrapper::class,
                FirebaseTrackerDefinition,
                Kind.Single,
                wrapperContext
            )
        )

    }
}
