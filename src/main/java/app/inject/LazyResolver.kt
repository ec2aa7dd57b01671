/*
 * Resolves an object of the stored class from the running global Koin container each time it is
 * invoked, using the stored qualifier and parameter definition, so the lookup can be passed around
 * as a plain function.
 */
package app.inject

import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class LazyResolver(
    private val clazz: Class<*>,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {

    override fun invoke(): Any? {
        val kClass = clazz.kotlin
        // checkNotNull throws IllegalStateException when no Koin application is running; a missing
        // definition gives null instead.
        return checkNotNull(GlobalContext.getOrNull()) { "KoinApplication has not been started" }
            .let { koin -> koin.getOrNull<Any>(kClass, qualifier, parameters) }
            // a null result is looked up once more
            ?: checkNotNull(GlobalContext.getOrNull()) { "KoinApplication has not been started" }
                .let { koin -> koin.getOrNull<Any>(kClass, qualifier, parameters) }
    }
}
