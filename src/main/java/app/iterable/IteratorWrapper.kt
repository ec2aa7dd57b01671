/*
 * Presents one iterator as an Iterable, and iterator() always returns that same iterator.
 */
package app.iterable

class IteratorWrapper(
    private val source: Iterator<Any>,
) : Iterable<Any> {

    override operator fun iterator(): Iterator<Any> {
        return source
    }
}
