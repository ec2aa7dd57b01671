/*
 * Shows a passenger list screen. It builds its view binding by hand, sets up a toolbar and a
 * RecyclerView with an adapter, and passes the view model's state, error and passenger LiveData to
 * the state view and the adapter. The first view creation starts a fetch of the current page, and
 * a passenger result posted back through NavigationResults starts another fetch. Tapping a row or
 * the add button opens the passenger main screen with a parcelable model that carries the view
 * model's rules, the mode, and for edits the passenger and its position. onCreateView must set
 * binding before onViewCreated, which reads it only through safe calls.
 */
package com.dalrorix.app.pax.paxlistprofile.presenter.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.databinding.FragmentPaxListProfileBinding
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerMainFragmentNavigationModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.PassengerRulesModel
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.component.toolbar.ToolbarComponent
import ir.jalvetix.R
import com.dalrorix.app.pax.navigation.NavigationResults
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode
import com.dalrorix.app.pax.paxlist.domain.model.PaxListRequest
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import androidx.viewbinding.ViewBindings
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState
import org.koin.androidx.viewmodel.ext.android.viewModel
import tracking.ScreenTracker
import logging.Logger

class PaxListProfileFragment : Fragment(R.layout.fragment_pax_list_profile) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists;
     * every use goes through safe calls.
     */
    var binding: FragmentPaxListProfileBinding? = null
    val viewModel: PaxListProfileViewModel by viewModel()
    /**
     * Created lazily and kept for the fragment's lifetime, so the same adapter instance is
     * reattached each time the view is recreated; a row tap opens that passenger in EDIT mode with
     * its adapter position.
     */
    private val paxAdapter by lazy {
        PaxListProfileAdapter(
            { passenger: PassengerModel, position: Int ->
                navigateToPassengerMain(PassengerStateMode.EDIT, passenger, position)
            },
            { _: PassengerModel -> }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The value that comes back under this key is ignored; its arrival alone reloads the list
        // with the view model's current paging, so with pageNumber 2 and pageSize 10 the request
        // is PaxListRequest(2, 10).
        NavigationResults.getResult<Any>(this, "ARGUMENT_KEY_PASSENGER_RESULT")?.observe(viewLifecycleOwner) { _ ->
            viewModel.launchTask {
                viewModel.fetchPassengers(PaxListRequest(viewModel.pageNumber, viewModel.pageSize))
            }
        }

        binding?.toolbar?.bindContent(
            title = getString(R.string.pax_list_passengers),
            startArea = StartAreaItem(
                R.drawable.ic_arrow_right_filled,
                { findNavController().navigateUp() }
            ),
            backgroundColor = R.color.white
        )
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(PaxListItemDecoration())
            adapter = paxAdapter
        }

        // These observers are tied to viewLifecycleOwner, so they stop with the view and are
        // registered again on each view creation without piling up.
        viewModel.viewState.observe(viewLifecycleOwner) { state -> binding?.stateView?.setState(state) }
        viewModel.errorEvent.observe(viewLifecycleOwner) { message -> binding?.stateView?.showError(message) }
        viewModel.passengers.observe(viewLifecycleOwner) { passengers -> paxAdapter.submitList(passengers) }

        binding?.addPassenger?.setOnClickListener {
            navigateToPassengerMain(PassengerStateMode.INSERT, null, null)
        }

        // first load of the passenger list
        if (!viewModel.isInitialized) {
            // The flag lives in the view model, which outlives the view, so coming back to this
            // screen does not reload; it is set before the request starts, so any later view
            // creation skips this block even while the first fetch is still running.
            viewModel.isInitialized = true
            val paxViewModel = viewModel
            val pageNumber = viewModel.pageNumber
            val pageSize = viewModel.pageSize
            // Only this first load sets the loading state here; the result-driven reloads above
            // call fetchPassengers without setting it.
            paxViewModel.viewState.value = LoadingState(R.layout.layout_loading)
            val request = PaxListRequest(pageNumber, pageSize)
            paxViewModel.launchTask { paxViewModel.fetchPassengers(request) }
        }
    }

    fun navigateToPassengerMain(
        origin: PassengerStateMode,
        passengerModel: PassengerModel?,
        position: Int?,
    ) {
        // This result is posted before the rules check, so it is set even when passengerRules is
        // null and no navigation follows.
        NavigationResults.setResult(this, "ARGUMENT_KEY_PAX_LIST_VISIBILITY", false)
        if (viewModel.passengerRules != null && viewModel.passengerRules != null) {
            val navigator = findNavController()
            val bundle = Bundle()
            val rules: PassengerRulesModel = viewModel.passengerRules!!
            bundle.putParcelable(
                "passengerMainFragmentNavigationModel",
                PassengerMainFragmentNavigationModel(rules, origin, passengerModel, position, true)
            )
            navigator.navigate(R.id.passengerMainFragment, bundle, null)
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment-level field that outlives this view, so it is detached from
        // the RecyclerView before the binding reference is dropped.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Looks up each required child in a fixed order and updates missingId before each lookup, so
     * the exception names the first absent view; for example, if add_passenger and image_view_icon
     * exist but recyclerView does not, the message carries the resource name of recyclerView. The
     * icon and title views are only checked for presence and are not stored in the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Runs on every view creation, so the screen is tracked again each time the view is
        // rebuilt.
        ScreenTracker.track(requireActivity())
        val view = inflater.inflate(R.layout.fragment_pax_list_profile, group, false)
        var missingId = R.id.add_passenger
        val addPassenger: ConstraintLayout? = ViewBindings.findChildViewById(view, R.id.add_passenger)
        if (addPassenger != null) {
            missingId = R.id.image_view_icon
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.image_view_icon) != null) {
                missingId = R.id.recyclerView
                val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, R.id.recyclerView)
                if (recyclerView != null) {
                    missingId = R.id.stateView
                    val stateView: StateViewComponent? = ViewBindings.findChildViewById(view, R.id.stateView)
                    if (stateView != null) {
                        missingId = R.id.text_view_title
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.text_view_title) != null) {
                            missingId = R.id.toolbar
                            val toolbar: ToolbarComponent? = ViewBindings.findChildViewById(view, R.id.toolbar)
                            if (toolbar != null) {
                                val root = view as ConstraintLayout
                                binding = FragmentPaxListProfileBinding(
                                    root,
                                    addPassenger,
                                    recyclerView,
                                    stateView,
                                    toolbar
                                )
                                Logger.log(root)
                                return binding?.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
