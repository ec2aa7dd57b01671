/*
 * LazyValue that runs its initializer at most once, using double-checked locking on the instance
 * monitor. After initialization, a volatile read of result returns the value without taking the
 * lock. Before that, the getter locks, checks result again, then runs the initializer and stores
 * its value.
 */
package app.functions.base

import kotlin.Function0
import java.io.Serializable

class SynchronizedLazyImpl<out T>(initializer: Function0<T>) :
    LazyValue<T>, Serializable {
    private var initializer: Function0<T>? = initializer

    @Volatile
    private var result: Any? = UNINITIALIZED_VALUE

    @Suppress("RedundantModalityModifier")
    final override
    val value: T
        get() {
            val v1 = result
            if (v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return v1 as T
            }

            synchronized(this) {
                // Checked again because another thread may have finished initializing while this
                // one waited for the lock.
                val v2 = result
                if (v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST")
                    return v2 as T
                }

                // If the initializer throws, result stays unset and the initializer is kept, so
                // the next read runs it again.
                val typedValue = initializer!!.invoke()
                result = typedValue
                initializer = null
                return typedValue
            }
        }

    override fun toString(): String {
        return if (result !== UNINITIALIZED_VALUE)
            value.toString() else "Lazy value not initialized yet."
    }
}
