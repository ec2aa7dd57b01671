package app.viewmodel2

import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.KClass
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

internal class ViewModelArgs<T : Any>(
    type: KClass<*>,
    val savedState: Bundle,
    val viewModelStore: ViewModelStore,
    val lifecycleOwner: SavedStateRegistryOwner
) {
    /**
     * The view model's class, typed as T's (the cast is unchecked and always succeeds).
     */
    @Suppress("UNCHECKED_CAST")
    val viewModelClass: KClass<T> = type as KClass<T>
    val scope: Qualifier? = null
    val creator: (() -> DefinitionParameters)? = null
}
