package app.di2

import android.content.Context
import app.scope.DefinitionScope
import app.scope.ScopeContext
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsDefinition : (DefinitionScope, ScopeContext)-> FirebaseAnalytics {
    override fun invoke(scope: DefinitionScope, context: ScopeContext): FirebaseAnalytics {
        // Needs an Android Context resolvable from scope; getInstance returns Firebase's shared
        // analytics instance.
        return FirebaseAnalytics.getInstance(scope.get(Context::class))
    }
}
