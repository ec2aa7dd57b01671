package app.di

import app.config2.ConfigRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Both constructor arguments are resolved from the scope by their parameter types.
 */
val HomeViewModelDefinition: (Scope, DefinitionParameters) -> ConfigRepository = {
		scope: Scope,
		_: DefinitionParameters,
	  ->
		ConfigRepository(scope.get(), scope.get())
	}
