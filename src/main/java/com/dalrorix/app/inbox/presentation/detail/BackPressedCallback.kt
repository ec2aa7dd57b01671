package com.dalrorix.app.inbox.presentation.detail

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** The back key on a message's page: back to the inbox. */
class BackPressedCallback(private val fragment: Fragment) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        fragment.findNavController().navigateUp()
    }
}
