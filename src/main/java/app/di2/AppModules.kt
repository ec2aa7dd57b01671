package app.di2

/**
 * Each module is built from exactly one definition object.
 */
object AppModules {

    internal val analyticsModule = module(
        AnalyticsModuleDefinition
    )

    internal val repositoryModule = module(
        RepositoryModuleDefinition
    )

    internal val viewModelModule = module(
        ViewModelModuleDefinition
    )
}
