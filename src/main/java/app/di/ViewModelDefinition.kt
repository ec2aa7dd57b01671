package app.di

import app.splash.ConfigViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * All three constructor arguments are resolved from the scope by parameter type.
 */
val ViewModelDefinition: (Scope, DefinitionParameters) -> ConfigViewModel = { scope: Scope, _: DefinitionParameters ->
  ConfigViewModel(scope.get(), scope.get(), scope.get())
}
