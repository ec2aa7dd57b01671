/*
 * Creates ConfigParams from one scope-resolved dependency and a new IoMainTransformer on each
 * call.
 */
package app.di

import app.config.ConfigParams
import app.rx.IoMainTransformer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val RepositoryDefinition: (Scope, DefinitionParameters) -> ConfigParams = { scope: Scope, _: DefinitionParameters ->
  ConfigParams(scope.get(), IoMainTransformer())
}
