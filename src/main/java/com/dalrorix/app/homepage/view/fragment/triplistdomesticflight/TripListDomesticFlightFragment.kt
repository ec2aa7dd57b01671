/*
 * Lists the user's domestic flight trips on the shared trip-list screen, giving the base class the
 * domestic-flight business type, the flight empty-state icon and a search title. The view model's
 * LiveData drive the screen: orders responses close the refresh, network messages trigger
 * callCabinetTrips, and reload events run refreshTrips, which first resets the order repository to
 * page 1.
 */
package com.dalrorix.app.homepage.view.fragment.triplistdomesticflight

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.homepage.view.fragment.basetriplist.BaseTripListFragment

import domesticflighttriplist.DomesticFlightTripListViewModel

import ir.jalvetix.R

class TripListDomesticFlightFragment : BaseTripListFragment() {

    override fun refreshTrips() {
        showHeaderMessage(getString(R.string.updating_my_trips))
        // Go back to the first page and request the orders again
        val repository = viewModel.domesticFlightOrderRepository
        repository.page = 1
        repository.orders
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(DomesticFlightTripListViewModel::class.java)
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.DomesticFlight
    }

    override fun getEmptyIconRes(): Int {
        return R.drawable.empty_state_trip_flight
    }

    override fun getTripTitle(): String {
        return getString(R.string.deep_link_in_app_domestic_flight_search)
    }

    override fun setupListeners() {
        viewModel.networkMessage.observe(this, { callCabinetTrips() })
    }

    override fun setRefreshEnabled(isEnabled: Boolean) {
        if (isEnabled) viewModel.domesticFlightOrderRepository.page = 1
        // Each call adds another observer tied to this fragment's lifecycle, so LiveData stops
        // delivering to it once the fragment is destroyed.
        viewModel.domesticFlightOrderRepository.orders.observe(this, { response ->
            closeRefresh(response)
        })
    }

    override fun reloadTrips() {
        viewModel.reloadEvent.liveData.observe(this, { refreshTrips() })
    }

    override fun showContent() {
        binding.header.title.setText(getString(R.string.domestic_flight))
    }

    override fun h0(savedInstanceState: Bundle?) {
        E = true
        // Passing false keeps the repository's current page, and the orders observer is attached
        // before the network-message observer.
        setRefreshEnabled(isEnabled = false)
        setupListeners()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
