package app.di2

import android.content.Context
import app.analytics.ContextHolder
import app.scope.DefinitionScope
import app.scope.ScopeContext

object ContextRepositoryDefinition : (DefinitionScope, ScopeContext)-> ContextHolder {
    /**
     * Holds the Android Context resolved from scope for other definitions.
     */
    override fun invoke(scope: DefinitionScope, context: ScopeContext) =
        ContextHolder(scope.get(Context::class))
}
