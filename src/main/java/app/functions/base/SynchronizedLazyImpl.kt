package app.functions.base

import androidx.lifecycle.h0_2
import app.functions.Action
import java.io.Serializable

class SynchronizedLazyImpl<out T>(initializer: Action<T>) :
    KClass<T>, Serializable {
    private var initializer: Action<T>? = initializer

    @Volatile
    private var result: Any? = h0_2.g

    @Suppress("RedundantModalityModifier")
    final override
    val value: T
        get() {
            val v1 = result
            if (v1 !== h0_2.g) {
                @Suppress("UNCHECKED_CAST")
                return v1 as T
            }

            // Re-check under the lock, because another thread may have set result while this one
            // waited.
            synchronized(this) {
                val v2 = result
                if (v2 !== h0_2.g) {
                    @Suppress("UNCHECKED_CAST") (return v2 as T)
                }

                // If invoke throws, result stays unset and the next access runs the initializer
                // again.
                val typedValue = initializer!!.invoke()
                result = typedValue
                initializer = null
                return typedValue
            }
        }

    override fun toString(): String {
        return if (result !== h0_2.g)
            value.toString() else "Lazy value not initialized yet."
    }
}
