package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry as StateRegistry

/**
 * Implementers must provide stateRegistry in addition to the base interface.
 */
interface StateOwner : LifecycleOwner {
    fun stateRegistry(): StateRegistry
}
