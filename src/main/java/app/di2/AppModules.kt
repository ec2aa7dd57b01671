package app.di2

import org.koin.dsl.module

/**
 * Each module is built from exactly one definition object.
 */
object AppModules {

    internal val analyticsModule = module(
        moduleDeclaration = AnalyticsModuleDefinition
    )

    internal val repositoryModule = module(
        moduleDeclaration = RepositoryModuleDefinition
    )

    internal val viewModelModule = module(
        moduleDeclaration = ViewModelModuleDefinition
    )
}
