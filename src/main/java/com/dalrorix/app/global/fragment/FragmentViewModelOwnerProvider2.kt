package com.dalrorix.app.global.fragment

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

// Supplies the fragment itself as store and saved-state owner for Koin.
class FragmentViewModelOwnerProvider2(private val fragment: Fragment) : () -> ViewModelOwner {

    fun createOwner(): ViewModelOwner {
        return ViewModelOwner.from(
            fragment, fragment
        )
    }

    override fun invoke(): ViewModelOwner {
        return createOwner()
    }
}
