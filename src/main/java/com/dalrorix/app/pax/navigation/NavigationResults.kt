package com.dalrorix.app.pax.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController

/**
 * Results the pax screens hand back to the screen below them in the navigation stack, kept in the
 * back stack entries' saved state.
 */
object NavigationResults {

    /** The result the screen above this one left under key; null outside a navigation host. */
    fun <T> getResult(fragment: Fragment, key: String): LiveData<T>? =
        runCatching { fragment.findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key) }
            .getOrNull()

    /** Leaves value under key for the screen below this one. */
    fun <T> setResult(fragment: Fragment, key: String, value: T) {
        runCatching { fragment.findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value) }
    }
}
