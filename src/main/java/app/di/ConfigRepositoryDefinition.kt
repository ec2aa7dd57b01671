/*
 * Builds ConfigRepositoryImpl from two dependencies resolved out of the scope; the app module
 * exposes it as ConfigRepository.
 */
package app.di

import app.config2.ConfigRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ConfigRepositoryDefinition: (Scope, DefinitionParameters) -> ConfigRepositoryImpl = {
		scope: Scope,
		_: DefinitionParameters,
	  ->
		ConfigRepositoryImpl(scope.get(), scope.get())
	}
