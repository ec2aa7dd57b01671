package app.functions.base

/**
 * Covariant: a KClass<Int> can be used where a KClass<Any> is expected.
 */
interface KClass<out T> {
    val value: T
}
