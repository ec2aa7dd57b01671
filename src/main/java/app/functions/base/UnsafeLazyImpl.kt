package app.functions.base

import androidx.lifecycle.h0_2
import app.functions.Action
import java.io.Serializable

internal class UnsafeLazyImpl<out T>(initializer: Action<T>) : KClass<T>, Serializable {
    private var initializer: Action<T>?
    private var result: Any? = h0_2.g

    init {
        this.initializer = initializer
    }

    override val value: T
        get() {
            // Nothing here synchronizes, unlike the other modes. The initializer is released after
            // its first run.
            if (result === h0_2.g) {
                result = initializer!!.invoke()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

    override fun toString(): String =
        if (result !== h0_2.g) value.toString() else "Lazy value not initialized yet."
}
