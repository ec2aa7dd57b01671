/*
 * Wraps the view-model definition in one Koin module for startup.
 */
package app.di

import org.koin.core.module.Module
import org.koin.dsl.module

object ViewModelModules {

    val module: Module = module(moduleDeclaration = ViewModelModuleDefinition)
}
