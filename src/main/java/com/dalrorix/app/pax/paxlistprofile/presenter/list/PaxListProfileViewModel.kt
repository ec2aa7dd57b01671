/*
 * Loads one page of the profile's saved passengers and publishes them alongside a view state. The
 * passenger rules are fetched before the page only while they are still null. On failure only the
 * error message is published.
 */
package com.dalrorix.app.pax.paxlistprofile.presenter.list

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.pax.passengermain.presenter.passenger.domain.model.PassengerRulesModel
import com.dalrorix.app.pax.paxlist.data.datasource.remote.PassengerApi
import com.dalrorix.app.pax.paxlist.domain.model.PassengerModel
import com.dalrorix.app.pax.paxlist.domain.model.PaxListRequest
import com.dalrorix.uikit.component.stateview.StateViewComponent
import com.dalrorix.uikit.component.stateview.model.ViewState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyState
import com.dalrorix.uikit.component.stateview.model.empty.EmptyStateModel
import ir.jalvetix.R
import kotlinx.coroutines.launch

/**
 * The profile's saved passengers: loads a page of them and, once, the passenger rules the add and
 * edit screens follow.
 */
class PaxListProfileViewModel(private val api: PassengerApi, private val emptyTitle: String) : ViewModel() {

    var isInitialized = false
    val pageNumber = 1
    val pageSize = 50
    var passengerRules: PassengerRulesModel? = null

    val viewState = MutableLiveData<ViewState>()
    val errorEvent = MutableLiveData<String>()
    val passengers = MutableLiveData<List<PassengerModel>>()

    fun launchTask(task: suspend () -> Unit) {
        // Runs in viewModelScope, so the task is cancelled when the view model is cleared.
        viewModelScope.launch { task() }
    }

    suspend fun fetchPassengers(request: PaxListRequest) {
        try {
            // A failed or empty rules reply leaves the rules null, so the next fetch tries again.
            if (passengerRules == null) {
                passengerRules = api.getPassengerRules().result?.toModel()
            }
            val items = api.getPassengers(request.pageNumber, request.pageSize).result?.toModel()?.items.orEmpty()
            passengers.value = items
            // An empty page shows the empty state with emptyTitle, and any passengers hide the
            // state view.
            viewState.value = if (items.isEmpty()) EmptyState(EmptyStateModel(emptyTitle)) else ContentState
        } catch (e: Exception) {
            // passengers and viewState keep their last values, and rules already fetched stay in
            // place.
            errorEvent.value = e.message
        }
    }

    /** The list itself shows: the state view steps aside. */
    object ContentState : ViewState {
        override fun apply(view: StateViewComponent) {
            // Views are cleared before hiding, so no earlier loading or empty view lingers.
            view.removeAllViews()
            view.visibility = View.GONE
        }
    }
}
