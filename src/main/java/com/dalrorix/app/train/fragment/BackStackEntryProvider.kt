/*
 * Fetches the navigation back-stack entry for one fixed destination from the fragment's nav
 * controller on every call.
 */
package com.dalrorix.app.train.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class BackStackEntryProvider(
    private val fragment: Fragment, private val destinationId: Int
) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry =
        fragment.findNavController().getBackStackEntry(destinationId)
}
