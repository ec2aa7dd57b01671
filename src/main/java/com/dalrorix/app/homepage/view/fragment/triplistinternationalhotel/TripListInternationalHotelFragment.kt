/*
 * Lists the user's international hotel bookings on the shared trip-list screen, filling in the
 * Hotel business type, the hotel empty-state icon and an international hotel search title. h0
 * registers observers on a fragment-scoped view model, sending orders responses to closeRefresh
 * and network messages to callCabinetTrips. refreshTrips moves the international hotel order
 * repository back to page 1 and reads its orders again.
 */
package com.dalrorix.app.homepage.view.fragment.triplistinternationalhotel

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.homepage.view.fragment.basetriplist.BaseTripListFragment

import internationalhoteltriplist.InternationalHotelTripListViewModel

import ir.jalvetix.R

class TripListInternationalHotelFragment : BaseTripListFragment() {

    override fun refreshTrips() {
        showHeaderMessage(getString(R.string.updating_my_trips))
        // Go back to the first page and request the orders again
        val repository = viewModel.internationalHotelOrderRepository
        repository.page = 1
        repository.orders
    }

    /**
     * Lazy, so the view model is fetched only when first used; the same instance then serves the
     * observers and the refresh.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(InternationalHotelTripListViewModel::class.java)
    }

    override fun getBusinessType(): BusinessType {
        return BusinessType.Hotel
    }

    override fun getEmptyIconRes(): Int {
        return R.drawable.empty_state_trip_hotel
    }

    override fun getTripTitle(): String {
        return getString(R.string.deep_link_in_app_international_hotel_search)
    }

    override fun setupListeners() {
        viewModel.networkMessage.observe(this, { callCabinetTrips() })
    }

    override fun setRefreshEnabled(isEnabled: Boolean) {
        if (isEnabled) viewModel.internationalHotelOrderRepository.page = 1
        viewModel.internationalHotelOrderRepository.orders.observe(this, { response ->
            closeRefresh(response)
        })
    }

    override fun reloadTrips() {
        viewModel.reloadEvent.liveData.observe(this, { refreshTrips() })
    }

    override fun showContent() {
        binding.header.title.setText(getString(R.string.hotel))
    }

    /**
     * Observers are attached here; setRefreshEnabled(false) registers the orders observer without
     * changing the current page.
     */
    override fun h0(savedInstanceState: Bundle?) {
        E = true
        setRefreshEnabled(isEnabled = false)
        setupListeners()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
