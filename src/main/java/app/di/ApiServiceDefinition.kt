/*
 * Builds an ApiDataSource from one dependency resolved by type from the Koin scope.
 */
package app.di

import app.api.ApiDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ApiServiceDefinition: (Scope, DefinitionParameters) -> ApiDataSource = {
		scope: Scope,
		_: DefinitionParameters,
	  ->
		ApiDataSource(scope.get())
	}
