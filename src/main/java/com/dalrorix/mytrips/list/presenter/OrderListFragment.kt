/*
 * Shows the order list as Compose content and, after the view is created, starts fetching and
 * observing orders on the Koin-injected view model.
 */
package com.dalrorix.mytrips.list.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderListFragment : Fragment() {

    private val viewModel by viewModel<OrderListViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            // viewModelScope outlives the view, so every view recreation launches another fetch,
            // cancelled only when the view model is cleared.
            viewModelScope.launch { fetchOrders() }
            launchJob { observeOrders() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            OrderListContent(viewModel.cancelledOrders!!)
        }
    }

}
