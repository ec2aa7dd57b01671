/*
 * Adds suppressed exceptions through Throwable.addSuppressed(Throwable), found by reflection, and
 * supplies a random source. The method lookup runs once, the first time ThrowableMethods is used.
 * Both operations are open, so subclasses can replace them.
 */
package app.suppression

import kotlin.random.Random
import kotlin.random.asKotlinRandom
import java.util.concurrent.ThreadLocalRandom
import java.lang.reflect.Method

open class SuppressionHelper {

    object ThrowableMethods {
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            var addSuppressedMethod: Method? = null
            for (method in throwableMethods) {
                val name = method.name
                if (name == "addSuppressed") {
                    val parameterTypes = method.parameterTypes
                    var parameterType: Class<*>? = null
                    if (parameterTypes.size == 1) {
                        parameterType = parameterTypes[0]
                    }
                    // Only an overload with exactly one Throwable parameter is accepted; if none
                    // is found, the field stays null.
                    if (parameterType == Throwable::class.java) {
                        addSuppressedMethod = method
                        break
                    }
                }
            }
            this.addSuppressedMethod = addSuppressedMethod
            // getSuppressed is only looked up; the result is not kept
            for (method in throwableMethods) {
                if (method.name == "getSuppressed") {
                    break
                }
            }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no method was found, this does nothing; errors from the reflective call pass to the
        // caller.
        val method = ThrowableMethods.addSuppressedMethod ?: return
        method.invoke(cause, exception)
    }

    open fun createStrategy(): Random {
        // The returned Random wraps the calling thread's ThreadLocalRandom, so it is tied to that
        // thread.
        return ThreadLocalRandom.current().asKotlinRandom()
    }
}
