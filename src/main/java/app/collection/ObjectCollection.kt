/*
 * Internal contract for membership checks that accept any value, plus hashing.
 */
package app.collection

internal interface ObjectCollection<T> {

    fun contains(element: Any?): Boolean

    override fun hashCode(): Int
}
