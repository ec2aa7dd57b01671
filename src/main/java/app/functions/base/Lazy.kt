package app.functions.base

import kotlin.Function0

fun <T> lazy(mode: LazyMode, initializer: Function0<T>): LazyValue<T> {
    return when (mode) {
        LazyMode.SYNCHRONIZED -> SynchronizedLazyImpl(initializer)
        LazyMode.PUBLICATION -> SafePublicationLazyImpl(initializer)
        LazyMode.NONE -> UnsafeLazyImpl(initializer)
    }
}

/**
 * Without a mode this always builds the synchronized form, returned as its concrete type rather
 * than LazyValue.
 */
fun <T> lazy(initializer: Function0<T>): SynchronizedLazyImpl<T> = SynchronizedLazyImpl<T>(initializer)
