package app.inject

import app.globals.AppGlobals
import app.injector.Injector
import app.scope.Scope

/**
 * Resolves clazz with the given qualifier and parameters from the started application's container,
 * anew on every invoke.
 */
internal class LazyResolver(
    private val clazz: Class<*>,
    private val qualifier: Scope?,
    private val parameters: (() -> Any?)?,
) : () -> Any? {

    override fun invoke(): Any? {
        val kClass = clazz.kotlin
        // Throws IllegalStateException when no application has been started.
        return checkNotNull(AppGlobals.startedApplication) { "KoinApplication has not been started" }
            .let { application -> (application.container as Injector).get().get(parameters, kClass, qualifier) }
            // a null result is looked up once more
            ?: checkNotNull(AppGlobals.startedApplication) { "KoinApplication has not been started" }
                .let { application -> (application.container as Injector).get().get(parameters, kClass, qualifier) }
    }
}
