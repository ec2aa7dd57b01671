/*
 * Shows a passenger list in one RecyclerView made from three adapters, fills it from
 * PaxListViewModel LiveData, and returns the chosen passengers through the navigation back stack.
 * onCreateView inflates the binding, and onViewCreated copies the navigation arguments into the
 * view model before it wires the adapters, observers and toolbar. On the first view creation for a
 * view model it tracks the page and loads passengers; later view creations only refresh them. The
 * view model's initialized flag outlives view recreation, and that is how the two cases are told
 * apart.
 */
package com.dalrorix.app.pax.paxlist.presenter.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalrorix.app.pax.navigation.NavigationResults
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerMainFragmentNavigationModel
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.databinding.FragmentPaxListBinding
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.dalrorix.uikit.component.toolbar.model.StartAreaItem
import util.ContextHelper

class PaxListFragment : Fragment(R.layout.fragment_pax_list) {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every later use goes through safe
     * calls.
     */
    var binding: FragmentPaxListBinding? = null
    private val args: PaxListFragmentArgs by navArgs()
    val viewModel: PaxListViewModel by viewModel()
    private val addPassengerViewModel: PaxListTrackingViewModel by viewModel()

    /**
     * The lazy adapters belong to the fragment instance, not the view, so they are reused when the
     * view is recreated.
     */
    private val passengerAdapter by lazy {
        PassengerAdapter(PassengerItemClickListener(this)).apply {
            groupListener = PassengerGroupListener(this@PaxListFragment)
        }
    }

    /**
     * Same class as otherAdapter but with the opposite flag and different listeners: select-all
     * and select-item here, delete and edit there. Business is read on first access, which happens
     * after onViewCreated has copied the arguments.
     */
    private val selectedAdapter by lazy {
        PaxGroupAdapter(
            viewModel.navigationModel().business,
            true,
            SelectAllListener(this),
            SelectItemListener(this)
        )
    }

    private val otherAdapter by lazy {
        PaxGroupAdapter(
            viewModel.navigationModel().business,
            false,
            DeleteListener(this),
            EditListener(this)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ContextHelper.prepare(requireContext())
        val binding = FragmentPaxListBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Detaching the adapter unregisters the RecyclerView from adapters that outlive this view,
        // so they do not keep the destroyed view alive.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null argument keeps the navigation model the view model already holds, for example
        // after view recreation.
        args.navigationModel?.let { viewModel.navigationModel = it }

        NavigationResults.getResult<PassengerModel>(this, "ARGUMENT_KEY_PASSENGER_RESULT")
            ?.observe(viewLifecycleOwner, PassengerResultHandler(this))

        // Array order is display order: passenger rows first, then the selected group, then the
        // other group.
        val adapters = arrayOf(passengerAdapter, selectedAdapter, otherAdapter)

        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(PaxItemDecoration())
            adapter = ConcatAdapter(*adapters)
        }

        viewModel.paxItems.observe(viewLifecycleOwner, PaxItemsObserver(this))
        viewModel.loadingState.observe(viewLifecycleOwner, LoadingStateObserver(this))
        viewModel.selectedItems.observe(viewLifecycleOwner, SelectedItemsObserver(this))
        viewModel.errorState.observe(viewLifecycleOwner, ErrorStateObserver(this))
        // alertState is nullable, so when it is null no observer is attached.
        viewModel.alertState?.observe(viewLifecycleOwner, AlertStateObserver(this))
        viewModel.navigateToAdd.observe(viewLifecycleOwner) { event ->
            navigateToPassengerMain(this, PassengerStateMode.INSERT, event, null)
        }
        viewModel.toolbarState.observe(viewLifecycleOwner) { event ->
            binding?.toolbar?.bindContent(
                title = event.title,
                startArea = StartAreaItem(
                    R.drawable.ic_arrow_right_filled,
                    ToolbarBackAction(this)
                )
            )
        }
        binding?.actionButton?.setOnClickListener {
            submitResult()
        }

        // isNeedToolbar is nullable; only true shows the toolbar, while null and false hide it. A
        // later toolbarState event rebinds it with a title and no subtitle.
        val isNeedToolBar = viewModel.navigationModel().isNeedToolbar
        val title = viewModel.navigationModel().titleToolbar
        val subtitle = viewModel.navigationModel().subtitleToolbar
        // The toolbar is filled in only when it is shown
        binding?.toolbar?.isVisible = if (isNeedToolBar == true) {
            binding?.toolbar?.bindContent(
                title = title,
                subtitle = subtitle,
                startArea = StartAreaItem(
                    R.drawable.ic_arrow_right_filled,
                    ToolbarBackAction(this)
                )
            )
            true
        } else {
            false
        }

        // Runs once per view model: it tracks the page, observes search results, sets Loading and
        // starts the load. Every later view creation takes the refresh branch instead.
        if (!viewModel.initialized) {
            viewModel.initialized = true
            val ticketSearchModel = viewModel.navigationModel().ticketSearchModel
            addPassengerViewModel.trackPage(
                pageName = PageNames.ADD_PASSENGER.pageName,
                business = viewModel.navigationModel().business?.name!!,
                origin = ticketSearchModel?.origin,
                destination = ticketSearchModel?.destination,
                departureDate = ticketSearchModel?.departureDate,
                returnDate = ticketSearchModel?.destinationDate,
                passengerCount = ticketSearchModel?.passengerCount,
            )
            addPassengerViewModel.searchResultLiveData.observe(
                viewLifecycleOwner,
                SearchResultHandler(this)
            )

            val adultCount = viewModel.adultCount
            val childCount = viewModel.childCount

            // Loading is set before the coroutine starts, so the paxItems observer shows the
            // loading state at once.
            viewModel.paxItems.value = Loading

            val passengerCount = PassengerCount(
                adultCount,
                childCount
            )

            viewModel.launchAction {
                loadPassengers(viewModel, passengerCount)
            }
        } else {
            viewModel.launchAction {
                refreshPassengers(viewModel)
            }
        }
    }

    /**
     * Keeps only items whose chip is explicitly selected; for chips true, false and null, one
     * passenger is kept. The chip priority is written into the model object itself. If
     * selectedItems has no value, the chain yields null, and null is still stored as the result.
     */
    private fun submitResult() {
        viewModel.selectedItems.value?.filter {
            it.selectedFilterChipModel?.isSelected == true
        }?.map {
            it.model.apply {
                paxNamePriority = it.selectedFilterChipModel?.priority
            }
        }.let { passengers ->
            if (viewModel.navigationModel().isNeedToolbar == true) {
                findNavController().previousBackStackEntry?.savedStateHandle?.set(
                    ARGUMENT_KEY_PAX_LIST_RESULT,
                    passengers
                )
                findNavController().popBackStack()
            } else {
                findNavController().currentBackStackEntry?.savedStateHandle?.set(
                    ARGUMENT_KEY_PAX_LIST_RESULT,
                    passengers
                )
            }
        }
    }

    /**
     * Opens the passenger screen with a parcelable navigation model. customerId becomes
     * positionInList, and it is null for inserts.
     */
    private fun navigateToPassengerMain(
        fragment: PaxListFragment,
        paxClickAction: PassengerStateMode,
        passengerModel: PassengerModel?,
        customerId: Int?
    ) {
        fragment.findNavController().navigate(
            R.id.passengerMainFragment,
            Bundle().apply {
                putParcelable(
                    "passengerMainFragmentNavigationModel",
                    PassengerMainFragmentNavigationModel(
                        passengerRulesModel = fragment.viewModel.passengerRules!!,
                        passengerStateMode = paxClickAction,
                        passenger = passengerModel,
                        positionInList = customerId
                    )
                )
            }
        )
        // After navigating, the visibility result is set to false through NavigationResults.
        NavigationResults.setResult(
            fragment,
            ARGUMENT_KEY_PAX_LIST_VISIBILITY,
            false
        )
    }

    /**
     * Keys shared with whoever reads this screen's results from a SavedStateHandle.
     */
    companion object {
        const val ARGUMENT_KEY_PAX_LIST_RESULT: String = "ARGUMENT_KEY_PAX_LIST_RESULT"

        const val ARGUMENT_KEY_PAX_LIST_VISIBILITY: String = "ARGUMENT_KEY_PAX_LIST_VISIBILITY"
    }
}
