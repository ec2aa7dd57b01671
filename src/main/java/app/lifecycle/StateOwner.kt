/*
 * Lifecycle owner that also exposes a saved-state registry through a method.
 */
package app.lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

interface StateOwner : LifecycleOwner {
    fun stateRegistry(): SavedStateRegistry
}
