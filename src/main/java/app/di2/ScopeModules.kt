package app.di2

internal object ScopeModules {
    /**
     * Collects the analytics, repository and view-model modules into one list.
     */
    val modules = listOf(
        AppModules.analyticsModule,
        AppModules.repositoryModule,
        AppModules.viewModelModule
    )
}
