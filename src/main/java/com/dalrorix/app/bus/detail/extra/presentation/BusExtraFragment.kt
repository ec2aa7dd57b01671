/*
 * Shows the chosen bus's cancellation rules in the detail's extra tab. It reads the bus from its
 * arguments and observes the policy LiveData of the view model it shares with its parent fragment.
 * Only then does it ask that view model to load the policy. Each value hides the progress view and
 * fills the text.
 */
package com.dalrorix.app.bus.detail.extra.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult
import com.dalrorix.app.bus.detail.main.presentation.viewmodel.BusDetailViewModel
import com.dalrorix.app.utils.NumberUtils
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The bus detail's extra tab: the bus's cancellation policy from the server, a rule a line; a
 * single line with no rule in it is the server's message, and no rule at all says so.
 */
class BusExtraFragment : Fragment() {

    /**
     * Taken from the parent fragment so every tab sees the same loaded policy. It is lazy because
     * the parent exists only once this fragment is attached.
     */
    private val viewModel: BusDetailViewModel by lazy { requireParentFragment().getViewModel<BusDetailViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bus_extra, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bus = requireArguments().getParcelable<BusAvailableResult>("bus_departure_select_product_key")!!
        // Observing comes before loadPolicy, which returns at once when rules are already held;
        // the held value still reaches this observer.
        viewModel.policy.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.bus_detail_policy_progress).isVisible = false
            val rules = state.items?.filter { it.isNotBlank() }
            view.findViewById<TextView>(R.id.bus_detail_policy).text = NumberUtils.toLocalDigits(
                when {
                    // Null items mean the load failed. The server's message shows if there is one;
                    // otherwise the generic service error shows.
                    rules == null -> state.message ?: getString(R.string.false_service)
                    rules.isEmpty() -> getString(R.string.no_found_refund_rule_bus)
                    else -> rules.joinToString("\n")
                }
            )
        }
        viewModel.loadPolicy(bus.proposalId, bus.originCityCode, bus.destinationCityCode)
    }
}
