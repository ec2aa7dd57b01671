package app.viewmodel2

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import androidx.savedstate.SavedStateRegistryOwner as StateOwner

internal class ActivityStoreHolder(
    val store: ViewModelStore,
    activity: ComponentActivity
) {
    /**
     * The activity is kept only as its StateOwner view.
     */
    val owner: StateOwner = activity
}
