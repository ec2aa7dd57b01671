package app.di2

internal object ScopeModules {
    /**
     * Collects the analytics, context holder and analytics tracker modules into one list.
     */
    val modules = listOf(
        AppModules.analyticsModule,
        AppModules.contextHolderModule,
        AppModules.analyticsTrackerModule
    )
}
