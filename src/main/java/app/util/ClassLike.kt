package app.util

/**
 * A class as Kotlin code refers to it, through its Java class.
 */
interface ClassLike {
    val javaClass: Class<*>
}
