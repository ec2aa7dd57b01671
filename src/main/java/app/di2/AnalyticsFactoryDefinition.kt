package app.di2

import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsWrapper
import app.analytics.ContextHolder
import app.scope.DefinitionScope
import app.scope.ScopeContext

object AnalyticsFactoryDefinition : (DefinitionScope, ScopeContext)->AnalyticsTracker {
    /**
     * Builds a tracker from the ContextHolder and AnalyticsWrapper resolved from scope.
     */
    override fun invoke(scope: DefinitionScope, context: ScopeContext)=
        AnalyticsTracker(scope.get(ContextHolder::class), scope.get(AnalyticsWrapper::class))
}
