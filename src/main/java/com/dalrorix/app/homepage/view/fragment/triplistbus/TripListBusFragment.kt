/*
 * Lists the user's bus trips on the shared trip-list screen, supplying its business type,
 * empty-state icon and titles through overrides. h0 wires up a fragment-scoped view model: each
 * orders response goes to closeRefresh and each network message goes to callCabinetTrips.
 * refreshTrips shows an updating message, moves the bus order repository back to page 1 and reads
 * its orders again.
 */
package com.dalrorix.app.homepage.view.fragment.triplistbus

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import bustriplist.BusTripListViewModel

import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.homepage.view.fragment.basetriplist.BaseTripListFragment

import ir.jalvetix.R

class TripListBusFragment : BaseTripListFragment() {

    override fun refreshTrips() {
        showHeaderMessage(getString(R.string.updating_my_trips))
        // Go back to the first page and request the orders again
        val repository = viewModel.busOrderRepository
        repository.page = 1
        repository.orders
    }

    /**
     * Built on first use and held by this fragment's ViewModelStore, so every override here shares
     * the same instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(BusTripListViewModel::class.java)
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.DomesticBus
    }

    override fun getEmptyIconRes(): Int {
        return R.drawable.empty_state_trip_bus
    }

    override fun getTripTitle(): String {
        return getString(R.string.deep_link_in_app_bus_search)
    }

    override fun setupListeners() {
        viewModel.networkMessage.observe(this, { callCabinetTrips() })
    }

    override fun setRefreshEnabled(isEnabled: Boolean) {
        // Only true moves paging back to the start; with false, a repository left at page 3 stays
        // on page 3.
        if (isEnabled) viewModel.busOrderRepository.page = 1
        viewModel.busOrderRepository.orders.observe(this, { response ->
            closeRefresh(response)
        })
    }

    override fun reloadTrips() {
        viewModel.reloadEvent.liveData.observe(this, { refreshTrips() })
    }

    override fun showContent() {
        binding.header.title.setText(getString(R.string.bus))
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
