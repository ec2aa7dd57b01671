/*
 * LazyValue whose initializer may run on several threads at once, but only the first stored result
 * is ever published. The getter reads the volatile field b and returns it once it differs from
 * UNINITIALIZED_VALUE. Otherwise it runs the initializer and tries to swap b from
 * UNINITIALIZED_VALUE to the new value with a compare-and-set through the static field updater.
 */
package app.functions.base

import kotlin.Function0
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class SafePublicationLazyImpl<out T>(initializer: Function0<T>) : LazyValue<T>, Serializable {
    @Volatile
    private var initializer: Function0<T>? = initializer

    // Field name is looked up by the updater below.
    @Volatile
    private var b: Any? = UNINITIALIZED_VALUE

    override val value: T
        get() {
            val value = b
            if (value !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return value as T
            }

            val initializerValue = initializer
            // The initializer is null only after some thread's compare-and-set has succeeded, so
            // in that case b is already set and is read below.
            if (initializerValue != null) {
                val newValue = initializerValue.invoke()
                // Only the thread that wins clears the initializer. A thread that loses discards
                // its own result and falls through to return the winner's value.
                if (updater.compareAndSet(this, UNINITIALIZED_VALUE, newValue)) {
                    initializer = null
                    return newValue
                }
            }
            @Suppress("UNCHECKED_CAST")
            return b as T
        }

    override fun toString(): String =
        if (b !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

    companion object {
        /**
         * The updater finds the field by the name "b" through reflection, so renaming that field
         * makes class initialization fail.
         */
        private val updater: AtomicReferenceFieldUpdater<SafePublicationLazyImpl<*>, Any?> = AtomicReferenceFieldUpdater.newUpdater(
            SafePublicationLazyImpl::class.java,
            Any::class.java, "b")
    }
}
