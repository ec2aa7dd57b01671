/*
 * Builds a Koin view model owner that uses the given fragment as both its store owner and its
 * saved-state owner.
 */
package com.dalrorix.app.train.fragment

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider(
    private val fragment: Fragment
) : () -> ViewModelOwner {
    override fun invoke(): ViewModelOwner =
        ViewModelOwner.from(fragment, fragment)
}
