/*
 * Shows priceDetailsContent in a ComposeView created with the fragment's context; the fragment
 * reads no arguments and holds no state of its own.
 */
package com.dalrorix.mytrips.price.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class PriceDetailsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            priceDetailsContent()
        }
    }
}
