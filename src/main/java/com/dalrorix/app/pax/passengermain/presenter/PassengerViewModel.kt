/*
 * Backs the passenger screen: the view model saves or deletes the passenger through the API, and
 * the helpers here connect it to the fragment's pages, tabs and result. Saving starts at
 * eventSavePassengerDetails, which asks the shown page's form to submit. The form's onResult hands
 * the passenger to the fragment through savePassenger. The outcome of save, or of a delete, lands
 * in passengerLiveData, whose observer leaves it for the screen below and pops. Failures go to
 * errorLiveData and are shown as a toast.
 */
package com.dalrorix.app.pax.passengermain.presenter

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalrorix.app.pax.navigation.NavigationResults
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerMainFragmentNavigationModel
import com.dalrorix.app.pax.passengermain.presenter.model.navigation.PassengerStateMode
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.PassengerRulesModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.PassengerFragment
import com.dalrorix.app.pax.paxlist.data.datasource.remote.PassengerApi
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch
import android.os.Bundle

/**
 * The passenger screen: the form of each of the rules' segments, and the passenger the current one
 * gives saved on the account (added, or mended in place).
 */
class PassengerViewModel(private val api: PassengerApi) : ViewModel() {
    var rules: PassengerRulesModel? = null
    /**
     * INSERT by default, so save adds a passenger unless the caller switches this to EDIT.
     */
    var stateMode: PassengerStateMode = PassengerStateMode.INSERT
    var passenger: PassengerModel? = null
    var positionInList: Int? = null

    val passengerLiveData: MutableLiveData<PassengerModel>? = MutableLiveData()
    val errorLiveData: MutableLiveData<String?>? = MutableLiveData()

    /** The shown segment's form checks its fields; a passenger it hands back is saved. */
    fun eventSavePassengerDetails(adapter: PassengerFragmentsAdapter) {
        // Nothing happens if no page is shown or the shown page is not a PassengerFragment.
        adapter.current()?.submit()
    }

    fun eventDeletePassenger() {
        // A passenger without an id cannot be deleted, so the call returns at once.
        val id = passenger?.id ?: return
        viewModelScope.launch {
            try {
                api.deletePassenger(id)
                // The deleted passenger is posted the same way as a saved one, so the same
                // observer returns it and closes the screen.
                passengerLiveData?.value = passenger
            } catch (e: Exception) {
                // e.message may be null, and it is posted as it is.
                errorLiveData?.value = e.message
            }
        }
    }

    fun save(model: PassengerModel) {
        viewModelScope.launch {
            try {
                val entity = model.toEntity()
                // Editing needs both EDIT mode and an id; EDIT mode with no id falls back to
                // adding.
                val saved = if (stateMode == PassengerStateMode.EDIT && model.id != null) {
                    api.editPassenger(model.id!!, entity)
                } else {
                    api.addPassenger(entity)
                }
                // The server's copy is posted when the response has a result; otherwise the model
                // as sent is posted.
                passengerLiveData?.value = saved.result?.toModel() ?: model
            } catch (e: Exception) {
                errorLiveData?.value = e.message
            }
        }
    }
}

data class PassengerMainNavArgs(val model: PassengerMainFragmentNavigationModel?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PassengerMainNavArgs {
            // The model is read under passengerMainFragmentNavigationModel, a key that differs
            // from the field name; if the key is absent, the model is null.
            bundle.classLoader = PassengerMainNavArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return PassengerMainNavArgs(bundle.getParcelable("passengerMainFragmentNavigationModel"))
        }
    }
}

/** One page a segment; each page's form hands its passenger to the screen to save, and its completeness to the save button. */
class PassengerFragmentsAdapter(
    private val fragment: PassengerMainFragment,
    private val fragments: ArrayList<Fragment>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = (fragments[position] as PassengerFragment).apply {
        // A form result without a passenger saves nothing.
        onResult = { result -> result.passenger?.let { fragment.savePassenger(it) } }
        onStateChanged = { complete -> fragment.setSaveEnabled(complete) }
    }

    /**
     * The page index comes from the fragment; an index past the list, or a page of another type,
     * gives null.
     */
    fun current(): PassengerFragment? =
        fragment.currentPage()?.let { fragments.getOrNull(it) as? PassengerFragment }
}

class SegmentTabConfigurator(private val fragment: PassengerMainFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.segmentTitle(position)
    }
}

/** The passenger saved (or deleted): the list below gets it back, and this screen closes. */
class PassengerStateObserver(private val fragment: PassengerMainFragment) : Observer<PassengerModel> {
    override fun onChanged(value: PassengerModel) {
        // The screen below must read this same key to get the passenger.
        NavigationResults.setResult(fragment, "ARGUMENT_KEY_PASSENGER_RESULT", value)
        fragment.findNavController().popBackStack()
    }
}

class PassengerMessageObserver(private val fragment: PassengerMainFragment) : Observer<String?> {
    override fun onChanged(value: String?) {
        // Each error message posted is shown as a long toast.
        Toast.makeText(fragment.requireContext(), value, Toast.LENGTH_LONG).show()
    }
}
