package app.viewmodel2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner

internal class ActivityStoreHolder(
    val store: ViewModelStore,
    activity: ComponentActivity
) {
    /**
     * The activity is kept only as its SavedStateRegistryOwner view.
     */
    val owner: SavedStateRegistryOwner = activity
}
