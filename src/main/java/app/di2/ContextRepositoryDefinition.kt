/*
 * Creates a ContextHolder around the Android Context found in the Koin scope; the parameters are
 * unused.
 */
package app.di2

import android.content.Context
import app.analytics.ContextHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ContextRepositoryDefinition : (Scope, DefinitionParameters)-> ContextHolder {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        ContextHolder(scope.get(Context::class))
}
