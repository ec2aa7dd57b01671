/*
 * Fragment that shows ticket details by hosting the TicketDetailsContent composable in a
 * ComposeView built from its own context; it keeps no state or arguments itself.
 */
package com.dalrorix.mytrips.ticket.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class TicketDetailsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply { setContent { TicketDetailsContent() } }
    }
}
