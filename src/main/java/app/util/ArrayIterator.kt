/*
 * Iterates an array in order and keeps the current position in a public field.
 */
package app.util

class ArrayIterator<T : Any>(
    @JvmField val items: Array<T>
) : Iterator<T> {
    @JvmField var index = 0

    override fun hasNext() = index < items.size

    override fun next(): T {
        return try {
            items[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so that the index stays at size after a failed call.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
