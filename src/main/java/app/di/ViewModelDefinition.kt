/*
 * Builds SplashViewModel from three dependencies, each resolved by its parameter type from the
 * Koin scope.
 */
package app.di

import com.dalrorix.app.splash.presentation.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ViewModelDefinition: (Scope, DefinitionParameters) -> SplashViewModel = { scope: Scope, _: DefinitionParameters ->
  SplashViewModel(scope.get(), scope.get(), scope.get())
}
