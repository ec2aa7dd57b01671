/*
 * Connects PaxListFragment's views to PaxListViewModel and reads the screen's argument. The
 * listener classes turn taps into view-model calls or LiveData writes, and the observers turn
 * LiveData changes back into view updates. The recycler holds a ConcatAdapter whose first three
 * children are, in order, the passenger-count header, the selectable group and the others group,
 * and the observers depend on that order. Page views go to analytics as a map that holds only the
 * fields that are present.
 */
package com.dalrorix.app.pax.paxlist.presenter.list

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import app.analytics2.EventTracker
import analytics.tracker.TrackerType
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.presenter.list.model.navigation.PaxListFragmentNavigationModel
import com.dalrorix.uikit.component.stateview.model.loading.LoadingState
import ir.jalvetix.R

/**
 * The argument is nullable, so a bundle without "navigationModel" yields null here instead of
 * failing.
 */
data class PaxListFragmentArgs(val navigationModel: PaxListFragmentNavigationModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaxListFragmentArgs {
            // The bundle needs the app's class loader to unparcel the app's own model class.
            bundle.classLoader = PaxListFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return PaxListFragmentArgs(bundle.getParcelable("navigationModel"))
        }
    }
}

enum class PageNames(val pageName: String) { ADD_PASSENGER("add passenger"), PLP("plp") }

/** Reports the passengers page of an order, with its trip, as an analytics event. */
class PaxListTrackingViewModel : ViewModel() {
    val searchResultLiveData = MutableLiveData<PassengerModel>()

    fun trackPage(
        pageName: String,
        business: String,
        origin: String?,
        destination: String?,
        departureDate: String?,
        returnDate: String?,
        passengerCount: Int?
    ) {
        // Page name and business always go in, and each optional field is added only when it is
        // non-null, because the map holds Any. For example, origin "THR" with a null destination
        // gives page_name, business and origin only.
        val params = hashMapOf<String, Any>("page_name" to pageName, "business" to business)
        listOf(
            "origin" to origin, "destination" to destination, "departure_date" to departureDate,
            "return_date" to returnDate, "passenger_count" to passengerCount
        ).forEach { (key, value) -> if (value != null) params[key] = value }
        EventTracker.track(TrackerType.FIREBASE, "page_view", params)
    }
}

/**
 * passengerCount must be set before load, because PaxItemsObserver copies it into the header
 * adapter on every PaxItems state.
 */
suspend fun loadPassengers(viewModel: PaxListViewModel, passengerCount: PassengerCount) {
    viewModel.passengerCount = passengerCount
    viewModel.load()
}

/**
 * Keeps the stored count, and load carries over the ids of the chips already picked.
 */
suspend fun refreshPassengers(viewModel: PaxListViewModel) = viewModel.load()

/**
 * Returns the ConcatAdapter's children in order, or an empty list when the binding, the recycler
 * or the ConcatAdapter is missing.
 */
private fun PaxListFragment.adapters(): List<Any?> =
    (binding?.recyclerView?.adapter as? ConcatAdapter)?.adapters.orEmpty()

class PassengerItemClickListener(private val fragment: PaxListFragment) {
    // A null written through setValue still marks navigateToAdd as pending, so the passenger
    // screen opens with no passenger, ready for a new one.
    fun onAdd() = fragment.viewModel.navigateToAdd.setValue(null)
}

class PassengerGroupListener(private val fragment: PaxListFragment) {
    /** Scrolls to the passengers this order can't take. */
    fun onShowOthers() {
        val recycler = fragment.binding?.recyclerView ?: return
        // The last position falls in the others group, which comes last in the ConcatAdapter.
        recycler.adapter?.let { recycler.scrollToPosition(it.itemCount - 1) }
    }
}

class SelectAllListener(private val fragment: PaxListFragment) : PaxGroupAdapter.ItemListener {
    /**
     * The tapped item is ignored, and selectAll picks unpicked chips until the order's seats are
     * filled.
     */
    override fun onItem(item: PaxGroupItem?) = fragment.viewModel.selectAll()
}

class SelectItemListener(private val fragment: PaxListFragment) : PaxGroupAdapter.ItemListener {
    override fun onItem(item: PaxGroupItem?) {
        // toggle may refuse and raise the too-many alert when every seat is already picked.
        item?.let { fragment.viewModel.toggle(it) }
    }
}

/** Edit opens the passenger screen with the passenger, to mend what keeps it off. */
class EditListener(private val fragment: PaxListFragment) : PaxGroupAdapter.ItemListener {
    override fun onItem(item: PaxGroupItem?) {
        // Assigning value goes through the overridden setValue, so the screen opens once, filled
        // in with this passenger.
        item?.let { fragment.viewModel.navigateToAdd.value = it.model }
    }
}

/** Delete drops the passenger from this order's list. */
class DeleteListener(private val fragment: PaxListFragment) : PaxGroupAdapter.ItemListener {
    override fun onItem(item: PaxGroupItem?) {
        val viewModel = fragment.viewModel
        // Rows can only be dropped from a PaxItems state, so while Loading this does nothing.
        val state = viewModel.paxItems.value as? PaxItems ?: return
        // A new state is set, so PaxItemsObserver redraws. Only the others list shrinks, and the
        // next load rebuilds it from the server.
        viewModel.paxItems.value = state.copy(others = state.others - item!!)
    }
}

class ToolbarBackAction(private val fragment: PaxListFragment) : () -> Unit {
    override fun invoke() {
        // popBackStack returns false when there is nothing to pop, and the activity's back
        // dispatcher then handles the press.
        if (!fragment.findNavController().popBackStack()) {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}

class PaxItemsObserver(private val fragment: PaxListFragment) : Observer<PaxListState> {
    override fun onChanged(value: PaxListState) {
        val adapters = fragment.adapters()
        val binding = fragment.binding ?: return
        when (value) {
            Loading -> {
                binding.stateView.isVisible = true
                // The state view covers the list with the loading layout.
                binding.stateView.setState(LoadingState(R.layout.layout_loading))
            }
            is PaxItems -> {
                // Adapter indices are fixed at 0 for the header, 1 for selectable and 2 for
                // others, and each cast throws if that order changes.
                binding.stateView.isVisible = false
                (adapters[0] as PassengerAdapter).count = fragment.viewModel.passengerCount
                (adapters[1] as PaxGroupAdapter).items = value.selectable
                (adapters[2] as PaxGroupAdapter).items = value.others
            }
        }
    }
}

/**
 * The button is enabled only once loading has ended and at least one chip is picked.
 */
class LoadingStateObserver(private val fragment: PaxListFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        // while loading nothing is confirmed; after it, the picked passengers decide
        fragment.binding?.actionButton?.isEnabled =
            !value && fragment.viewModel.selectedItems.value.orEmpty().any { it.selectedFilterChipModel?.isSelected == true }
    }
}

/** The picked chips changed: the group redraws, and the button counts the picked passengers. */
class SelectedItemsObserver(private val fragment: PaxListFragment) : Observer<List<PaxGroupItem>> {
    override fun onChanged(value: List<PaxGroupItem>) {
        (fragment.adapters().getOrNull(1) as? PaxGroupAdapter)?.notifyDataSetChanged()
        // For example, three chips with two picked gives the confirm text for 2 and an enabled
        // button.
        val picked = value.count { it.selectedFilterChipModel?.isSelected == true }
        fragment.binding?.actionButton?.apply {
            text = context.getString(R.string.pax_list_confirm, picked)
            isEnabled = picked > 0
        }
    }
}

class ErrorStateObserver(private val fragment: PaxListFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        fragment.binding?.stateView?.apply {
            visibility = View.VISIBLE
            // The value may be null when the exception carried no message.
            showError(value)
        }
    }
}

class AlertStateObserver(private val fragment: PaxListFragment) : Observer<String> {
    override fun onChanged(value: String) {
        // This shows, for example, the too-many message raised by toggle.
        Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_LONG).show()
    }
}

/** A passenger added or mended on the passenger screen: the list loads again with it. */
class PassengerResultHandler(private val fragment: PaxListFragment) : Observer<PassengerModel> {
    override fun onChanged(value: PassengerModel) {
        val viewModel = fragment.viewModel
        // The passenger itself is unused, and reloading from the server brings it in while keeping
        // the picks.
        viewModel.launchAction { refreshPassengers(this) }
    }
}

class SearchResultHandler(private val fragment: PaxListFragment) : Observer<PassengerModel> {
    /**
     * Search results reload the list exactly as a returned passenger does.
     */
    override fun onChanged(value: PassengerModel) = PassengerResultHandler(fragment).onChanged(value)
}
