/*
 * Builds a new AnalyticsTracker from the ContextHolder and AnalyticsWrapper found in the given
 * Koin scope. The definition parameters are ignored.
 */
package app.di2

import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsWrapper
import app.analytics.ContextHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsFactoryDefinition : (Scope, DefinitionParameters)->AnalyticsTracker {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)=
        AnalyticsTracker(scope.get(ContextHolder::class), scope.get(AnalyticsWrapper::class))
}
