package app.lifecycle

import androidx.lifecycle.o_2

/**
 * Implementers must provide stateRegistry in addition to the base interface.
 */
interface StateOwner : o_2 {
    fun stateRegistry(): StateRegistry
}
