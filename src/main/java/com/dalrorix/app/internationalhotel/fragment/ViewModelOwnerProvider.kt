/*
 * Supplies a Koin view model owner that uses the fragment as both its store owner and its
 * saved-state registry owner.
 */
package com.dalrorix.app.internationalhotel.fragment

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class ViewModelOwnerProvider(private val fragment: Fragment) : () -> ViewModelOwner {
    override operator fun invoke(): ViewModelOwner {
        return ViewModelOwner.from(fragment, fragment)
    }
}
