// Module.rootScope and Module.definitions are internal to Koin 3.0.1; this fills them as its
// inline DSL functions do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import app.analytics.AnalyticsWrapper
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each definition gets its own options rather than sharing one.
        val firebaseOptions = module.makeOptions(false)
        module.definitions.addDefinition(
            BeanDefinition(
                module.rootScope,
                FirebaseAnalytics::class,
                definition = FirebaseAnalyticsDefinition,
                kind = Kind.Single,
                options = firebaseOptions
            )
        )

        val wrapperOptions = module.makeOptions(false)
        // The wrapper depends on the FirebaseAnalytics bean registered above; both are Single
        // definitions.
        module.definitions.addDefinition(
            BeanDefinition(
                module.rootScope,
                AnalyticsWrapper::class,
                definition = FirebaseTrackerDefinition,
                kind = Kind.Single,
                options = wrapperOptions
            )
        )

    }
}
