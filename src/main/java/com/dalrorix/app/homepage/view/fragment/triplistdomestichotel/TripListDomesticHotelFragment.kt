/*
 * Lists the user's domestic hotel bookings on the shared trip-list screen, supplying a hotel
 * business type, the hotel empty-state icon and a domestic hotel search title. In h0, the code
 * observes the order repository and the network messages of a fragment-scoped view model.
 * refreshTrips shows an updating message, moves the repository back to page 1 and reads its orders
 * again.
 */
package com.dalrorix.app.homepage.view.fragment.triplistdomestichotel

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.homepage.view.fragment.basetriplist.BaseTripListFragment

import domestichoteltriplist.DomesticHotelTripListViewModel

import ir.jalvetix.R

class TripListDomesticHotelFragment : BaseTripListFragment() {

    override fun refreshTrips() {
        showHeaderMessage(getString(R.string.updating_my_trips))
        // Go back to the first page and request the orders again
        val repository = viewModel.domesticHotelOrderRepository
        repository.page = 1
        repository.orders
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(DomesticHotelTripListViewModel::class.java)
    }

    override fun getBusinessType(): BusinessType {
        // The international hotel list returns this same Hotel value, so the business type alone
        // does not tell the two lists apart.
        return BusinessType.Hotel
    }

    override fun getEmptyIconRes(): Int {
        return R.drawable.empty_state_trip_hotel
    }

    override fun getTripTitle(): String {
        return getString(R.string.deep_link_in_app_domestic_hotel_search)
    }

    override fun setupListeners() {
        viewModel.networkMessage.observe(this, { callCabinetTrips() })
    }

    override fun setRefreshEnabled(isEnabled: Boolean) {
        if (isEnabled) viewModel.domesticHotelOrderRepository.page = 1
        viewModel.domesticHotelOrderRepository.orders.observe(this, { response ->
            closeRefresh(response)
        })
    }

    override fun reloadTrips() {
        // Every emission of the reload event repeats refreshTrips, so the page goes back to 1 each
        // time.
        viewModel.reloadEvent.liveData.observe(this, { refreshTrips() })
    }

    override fun showContent() {
        binding.header.title.setText(getString(R.string.domestic_hotel))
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
