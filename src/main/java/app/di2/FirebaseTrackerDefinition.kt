package app.di2

import app.analytics.AnalyticsWrapper
import app.scope.DefinitionScope
import app.scope.ScopeContext
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseTrackerDefinition : (DefinitionScope, ScopeContext)->AnalyticsWrapper {
    /**
     * Wraps the FirebaseAnalytics bean resolved from scope in an AnalyticsWrapper.
     */
    override fun invoke(scope: DefinitionScope, context: ScopeContext)=
        AnalyticsWrapper(scope.get(FirebaseAnalytics::class))
}
