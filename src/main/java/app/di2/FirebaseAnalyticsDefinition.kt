/*
 * Gets the FirebaseAnalytics instance for the Android Context found in the Koin scope, so a
 * Context must already be registered.
 */
package app.di2

import android.content.Context
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsDefinition : (Scope, DefinitionParameters)-> FirebaseAnalytics {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(scope.get(Context::class))
    }
}
