package app.viewmodel2

import android.os.Bundle
import androidx.lifecycle.i0_2
import app.collection.ObjectCollection
import app.context.ScopeContext
import app.lifecycle.StateOwner
import app.reflect.ClassHandle
import app.scope.Scope

internal class ViewModelArgs<T>(
    type: ClassHandle,
    val savedState: Bundle,
    val viewModelStore: i0_2,
    val lifecycleOwner: StateOwner
) {
    /**
     * Unchecked cast: type must itself implement ObjectCollection, or construction throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    val collection: ObjectCollection<T> = type as ObjectCollection<T>
    val scope: Scope? = null
    val creator: (() -> ScopeContext)? = null
}
