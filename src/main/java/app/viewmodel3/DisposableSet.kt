package app.viewmodel3

import java.io.Closeable

/**
 * The resources a view model closes when it is cleared; once disposed it stays disposed.
 */
class DisposableSet {
    @Volatile
    var disposed = false

    var resources: MutableSet<Closeable>? = LinkedHashSet()

    companion object {
        fun disposeAll(resources: Set<Closeable>?) {
            resources?.forEach { it.close() }
        }
    }
}
