package app.viewmodel2

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import app.collection.ObjectCollection
import androidx.savedstate.SavedStateRegistryOwner as StateOwner
import kotlin.reflect.KClass as ClassHandle
import org.koin.core.parameter.DefinitionParameters as ScopeContext
import org.koin.core.qualifier.Qualifier as Scope

internal class ViewModelArgs<T>(
    type: ClassHandle<*>,
    val savedState: Bundle,
    val viewModelStore: ViewModelStore,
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
