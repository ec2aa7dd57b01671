/*
 * Supplies the train-specific parts of the shared trip list screen: its title, the business type,
 * the empty-state icon and the header text. It also connects the `LiveData` of a fragment-scoped
 * `TripViewModel` (network messages, paged orders and refresh state) to observer classes that act
 * on this fragment.
 */
package com.dalrorix.app.homepage.view.fragment.triplisttrain

import androidx.lifecycle.ViewModelProvider

import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.homepage.view.fragment.basetriplist.BaseTripListFragment

import ir.jalvetix.R

import on.NetworkMessageObserver

import orders.TripsObserver

import reload.ReloadObserver

import trainviewmodel.TripViewModel

/** Trip list fragment for domestic train trips */
class TripListTrainFragment : BaseTripListFragment() {

    override fun getTripTitle(): String {
        return getString(R.string.deep_link_in_app_train_search) }

    override fun getBusinessType(): BusinessType { return BusinessType.DomesticTrain }

    override val emptyIconRes: Int
        get() = R.drawable.empty_state_trip_train

    /**
     * The view model is created on first access and scoped to this fragment, so every override
     * below shares one instance.
     */
    private val viewModel: TripViewModel by lazy {
        ViewModelProvider(this).get(TripViewModel::class.java)
    }

    override fun setupListeners() {

        viewModel.networkMessage.observe(this, NetworkMessageObserver(6, this))

    }

    override fun showContent() { getBinding().tripHeader.text.text = getString(R.string.train) }

    override fun setRefreshEnabled(isEnable: Boolean) {

        // When refresh is enabled, paging restarts at the first page before the orders are
        // observed again.
        if (isEnable) viewModel.trainOrderRepository.page = 1
        viewModel.trainOrderRepository.orders.observe(this, TripsObserver(4, this))

    }

    override fun reloadTrips() {

        viewModel.refreshState.liveData.observe(this, ReloadObserver(3, this))

    }

    override fun refreshTrips() {

        showHeaderMessage(getString(R.string.updating_my_trips))
        // Resetting the page first makes the following orders read start from the first page.
        viewModel.trainOrderRepository.page = 1
        viewModel.trainOrderRepository.orders

    }

}
