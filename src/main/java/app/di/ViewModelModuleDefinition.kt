/*
 * Registers SplashViewModel through Koin's viewModel DSL, which ties it to the ViewModel
 * lifecycle.
 */
package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

val ViewModelModuleDefinition: Module.() -> Unit = { viewModel(definition = ViewModelDefinition) }
