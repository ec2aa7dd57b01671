package app.functions.base

/**
 * Marks a lazy value that has not been computed yet (null can be a computed value).
 */
internal object UNINITIALIZED_VALUE
