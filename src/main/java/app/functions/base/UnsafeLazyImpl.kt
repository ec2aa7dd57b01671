/*
 * LazyValue with no thread coordination. The first read runs the initializer, caches its result in
 * result and drops the initializer. Later reads return the cached value, and concurrent first
 * reads are not coordinated.
 */
package app.functions.base

import kotlin.Function0
import java.io.Serializable

internal class UnsafeLazyImpl<out T>(initializer: Function0<T>) : LazyValue<T>, Serializable {
    private var initializer: Function0<T>?
    private var result: Any? = UNINITIALIZED_VALUE

    init {
        this.initializer = initializer
    }

    override val value: T
        get() {
            if (result === UNINITIALIZED_VALUE) {
                result = initializer!!.invoke()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

    override fun toString(): String =
        if (result !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."
}
