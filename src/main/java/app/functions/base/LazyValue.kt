package app.functions.base

/**
 * Covariant: a LazyValue<Int> can be used where a LazyValue<Any> is expected.
 */
interface LazyValue<out T> {
    val value: T
}
