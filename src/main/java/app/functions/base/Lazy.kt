package app.functions.base

import kotlin.Function0 as Action

fun <T> lazy(mode: LazyMode, initializer: Action<T>): KClass<T> {
    return when (mode) {
        LazyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
        LazyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
        LazyMode.NONE -> UnsafeLazyImpl(initializer)
    }
}

/**
 * Without a mode this always builds the synchronized form, returned as its concrete type rather
 * than KClass.
 */
fun <T> lazy(initializer: Action<T>): SynchronizedLazyImpl<T> = SynchronizedLazyImpl<T>(initializer)
