package com.dalrorix.app.inbox.presentation.list.fragment

import androidx.navigation.fragment.findNavController
import ir.jalvetix.R

/** The inbox's start: a signed-in user's messages load; a guest is asked to sign in. */
class LoginCallback(private val fragment: InboxFragment) : (Boolean) -> Unit {

    override fun invoke(loggedIn: Boolean) {
        if (loggedIn) fragment.inboxViewModel.refresh(null)
        else fragment.findNavController().navigate(R.id.fragmentAccountLoginPasswordLess)
    }
}
