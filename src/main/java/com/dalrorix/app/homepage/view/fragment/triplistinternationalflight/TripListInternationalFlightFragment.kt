/*
 * Lists the user's international flight trips on the shared trip-list screen. Getter overrides
 * give the base class the international-flight business type, the flight empty-state icon and a
 * search title, and showContent sets the header title. The fragment-scoped view model's LiveData
 * send orders responses to closeRefresh and network messages to callCabinetTrips, while
 * refreshTrips restarts paging at page 1.
 */
package com.dalrorix.app.homepage.view.fragment.triplistinternationalflight

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.homepage.view.fragment.basetriplist.BaseTripListFragment

import internationalflighttriplist.InternationalFlightTripListViewModel

import ir.jalvetix.R

class TripListInternationalFlightFragment : BaseTripListFragment() {

    override fun refreshTrips() {
        showHeaderMessage(getString(R.string.updating_my_trips))
        // Go back to the first page and request the orders again
        val repository = viewModel.internationalFlightOrderRepository
        repository.page = 1
        repository.orders
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(InternationalFlightTripListViewModel::class.java)
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.InternationalFlight
    }

    override fun getEmptyIconRes(): Int {
        // Uses the same drawable as the domestic flight list; only the business type and titles
        // differ.
        return R.drawable.empty_state_trip_flight
    }

    override fun getTripTitle(): String {
        return getString(R.string.deep_link_in_app_international_flight_search)
    }

    override fun setupListeners() {
        viewModel.networkMessage.observe(this, { callCabinetTrips() })
    }

    override fun setRefreshEnabled(isEnabled: Boolean) {
        // Passing true makes the next orders load start from page 1; h0 passes false and leaves
        // the page as it is.
        if (isEnabled) viewModel.internationalFlightOrderRepository.page = 1
        viewModel.internationalFlightOrderRepository.orders.observe(this, { response ->
            closeRefresh(response)
        })
    }

    override fun reloadTrips() {
        viewModel.reloadEvent.liveData.observe(this, { refreshTrips() })
    }

    override fun showContent() {
        binding.header.title.setText(getString(R.string.international_flight))
    }

    override fun h0(savedInstanceState: Bundle?) {
        E = true
        setRefreshEnabled(isEnabled = false)
        setupListeners()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
