/*
 * Owns a DisposableSet and releases its resources when the ViewModel is cleared.
 */
package app.viewmodel3

import androidx.lifecycle.ViewModel



import java.util.LinkedHashMap

open class CloseableViewModel : ViewModel() {
    val scope = DisposableSet()

    init {
        LinkedHashMap<Any?, Any?>()
    }

    final override fun onCleared() {
        val scope = this.scope
        if (!scope.disposed) {
            // Reading and nulling resources under the lock hands them to a single caller, and
            // disposeAll then runs outside the lock.
            val resources = synchronized(scope) {
                if (scope.disposed) return
                val resources = scope.resources
                scope.resources = null
                resources
            }
            DisposableSet.disposeAll(resources)
        }
    }
}
