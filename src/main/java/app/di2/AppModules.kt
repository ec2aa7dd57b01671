/*
 * Wraps each module definition object in a Koin module, which runs that object to register its
 * bean definitions.
 */
package app.di2

import org.koin.dsl.module

object AppModules {

    internal val analyticsModule = module(
        moduleDeclaration = AnalyticsModuleDefinition
    )

    internal val contextHolderModule = module(
        moduleDeclaration = ContextHolderModuleDefinition
    )

    internal val analyticsTrackerModule = module(
        moduleDeclaration = AnalyticsTrackerModuleDefinition
    )
}
