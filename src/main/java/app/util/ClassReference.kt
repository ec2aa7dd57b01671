/*
 * Wraps a Java Class as a ClassLike, taking equality, hash and text all from the wrapped class.
 */
package app.util

class ClassReference(
    private val jClass: Class<*>
) : ClassLike {

    override val javaClass: Class<*>
        get() = jClass

    override fun equals(other: Any?) = other is ClassReference && jClass == other.jClass

    override fun hashCode(): Int {
        var result = 0
        // Starting from zero, this equals jClass.hashCode().
        result = 31 * result + jClass.hashCode()
        return result
    }

    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"

}
