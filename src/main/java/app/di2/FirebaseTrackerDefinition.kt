/*
 * Wraps the FirebaseAnalytics found in the Koin scope in an AnalyticsWrapper, so that definition
 * must also be resolvable.
 */
package app.di2

import app.analytics.AnalyticsWrapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseTrackerDefinition : (Scope, DefinitionParameters)->AnalyticsWrapper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters)=
        AnalyticsWrapper(scope.get(FirebaseAnalytics::class))
}
