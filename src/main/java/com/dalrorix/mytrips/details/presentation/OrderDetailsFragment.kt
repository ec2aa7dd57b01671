/*
 * Fragment that draws the order details screen with Compose instead of an XML layout.
 */
package com.dalrorix.mytrips.details.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class OrderDetailsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A new ComposeView is built each time the view is created, and its content comes from
        // OrderDetailsContent.content.
        return ComposeView(requireContext()).apply {
            setContent(OrderDetailsContent.content)
        }
    }
}
