package com.dalrorix.app.global.fragment

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

// Supplies the fragment itself as store and saved-state owner for Koin.
class FragmentViewModelOwnerProvider(private val fragment: Fragment) : () -> ViewModelOwner {
    fun createOwner(): ViewModelOwner {
        return ViewModelOwner.from(
            fragment, fragment
        )
    }
    /**
     * Lets this instance be passed wherever Koin takes an owner-producing lambda.
     */
    override fun invoke(): ViewModelOwner {
        return createOwner()
    }
}
