package app.viewmodel2

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import app.collection.ObjectCollection
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.KClass
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ViewModelArgs<T>(
    type: KClass<*>,
    val savedState: Bundle,
    val viewModelStore: ViewModelStore,
    val lifecycleOwner: SavedStateRegistryOwner
) {
    /**
     * Unchecked cast: type must itself implement ObjectCollection, or construction throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    val collection: ObjectCollection<T> = type as ObjectCollection<T>
    val scope: Qualifier? = null
    val creator: (() -> DefinitionParameters)? = null
}
