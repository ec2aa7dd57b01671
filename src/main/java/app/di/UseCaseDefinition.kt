/*
 * Creates a ConfigHolder from one dependency resolved by type out of the Koin scope.
 */
package app.di

import app.config.ConfigHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val UseCaseDefinition: (Scope, DefinitionParameters) -> ConfigHolder = { scope: Scope, _: DefinitionParameters -> ConfigHolder(scope.get()) }
