/*
 * Lets the user pick the origin or destination city for a domestic bus search by typing a keyword.
 * readBundle takes the request and the mode from the arguments. searchCities asks the
 * nav-graph-scoped view model for matching stations, and getItemList arranges the result with
 * header, recent and title rows. A click writes the chosen station into the request and hands it
 * to the view model. The click also stores the station in a JSON recent list kept in AppConfig.
 * viewModel.event then decides whether to reopen this fragment for the destination, open the
 * calendar or pop back to busSearchFragment.
 */
package com.dalrorix.app.domesticbus.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.gson.Gson
import com.dalrorix.app.domesticbus.model.BusStationModel
import com.dalrorix.app.domesticbus.repository.model.BusStationResult
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest
import com.dalrorix.app.domesticbus.viewmodel.SearchCityBusViewModel
import com.dalrorix.app.domesticbus.model.SearchCityEvent
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.fragment.BaseSearchCityFragment
import com.dalrorix.app.global.repository.model.BaseCityModel
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.helper.AppConfig
import com.dalrorix.app.helper.CalendarHelper
import com.dalrorix.app.utils.AppConstants
import com.dalrorix.core.extension.gone
import com.dalrorix.core.extension.visiable
import ir.jalvetix.R
import dalrorix.calendar.activity.CalendarActivity

class BusSearchCityFragment : BaseSearchCityFragment() {

    /**
     * Replaced in readBundle by the parcelable from the arguments, so it is null if the caller
     * passed no request.
     */
    private var busSearchParam: SearchDomesticBusRequest? = SearchDomesticBusRequest()
    /**
     * Scoped to the R.id.bus graph, so every instance of this fragment in that graph, including
     * the destination copy opened by the self action, shares one view model and its busSearch
     * state.
     */
    val viewModel by navGraphViewModels<SearchCityBusViewModel>(R.id.bus)
    /**
     * Every search asks only for the first page of 50 stations; there is no paging beyond that.
     */
    private val pageNumber = 1
    private val pageSize = 50
    private var isFirstTime = true
    /**
     * Set when the calendar is opened so that onResume, after returning from the calendar
     * activity, pops straight back to busSearchFragment.
     */
    private var isCalendarShown = false

    override fun onResume() {
        super.onResume()
        if (isCalendarShown) {
            findNavController().popBackStack(R.id.busSearchFragment, false)
            isCalendarShown = false
        }
    }

    override fun setupService() {
        fragmentSearchCityBinding.toolbar.back.setOnClickListener {
            findNavController().popBackStack(R.id.busSearchFragment, false)
        }
    }

    override fun readBundle() {
        busSearchParam = arguments?.getParcelable(AppConstants.BUS_SEARCH_REQUEST)
        // With no arguments at all, the fragment falls back to origin mode; with arguments but no
        // IS_ORIGIN key, getBoolean returns false and destination mode is used.
        isOriginMode = arguments?.getBoolean(AppConstants.IS_ORIGIN, false) ?: true
        viewModel.header.value = isOriginMode
        showCloseIcon()
        // Registering here uses viewLifecycleOwner, which only exists once the view has been
        // created.
        registerBackHandler()
    }

    private fun showCloseIcon() {
        if (!isOriginMode) {
            fragmentSearchCityBinding.toolbar.back.setImageResource(R.drawable.ic_close_black_24dp)
            val animation =
                AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_in)
            fragmentSearchCityBinding.toolbar.back.startAnimation(animation)
        }
    }


    /**
     * Shared by updateSubTitle and completeAction for their 300 ms delays and cleared in
     * onDestroy, so no delayed block touches the binding afterwards.
     */
    private var handler = Handler()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSubTitle()
    }

    private fun updateSubTitle() {
        handler.postDelayed({
            // In destination mode the subtitle shows the origin already chosen in the shared
            // busSearch state; in origin mode, or with no origin name, it is hidden.
            if (!isOriginMode && viewModel.busSearch.value?.originShowName?.isNotEmpty() == true) {
                fragmentSearchCityBinding.toolbar.subtitle.text =
                    getString(R.string.subtitle, viewModel.busSearch.value?.originShowName)
                fragmentSearchCityBinding.toolbar.subtitle.visiable()
            } else
                fragmentSearchCityBinding.toolbar.subtitle.gone()
        }, 300)
    }

    override fun completeAction() {
        // Only the first search waits 300 ms; every later keyword change searches at once.
        if (isFirstTime) {
            handler.postDelayed({
                searchCities()
            }, 300)
            isFirstTime = false
        } else
            searchCities()
    }

    private fun searchCities() {
        // Backslashes are escaped before quotes so that the backslashes added for quotes are not
        // doubled again; for example, the keyword a"b gives q={ct:"a\"b"}.
        val keyword = fragmentSearchCityBinding.keyword.text.toString().trim()
        viewModel.keyword.value = keyword
        // The keyword is placed into the city filter query template
        val filter = "q={ct:\"FILTER_KEY\"}".replace(
            "FILTER_KEY",
            keyword.replace("\\", "\\\\").replace("\"", "\\\"")
        )
        viewModel.search(filter, pageNumber, pageSize).observe(this, CallbackObserver(object : ResultCallback<BusStationModel?> {
            override fun onSuccess(cityBusResponse: BusStationModel?) {
                if (cityBusResponse == null)
                    showErrorMessage(getString(R.string.failed_connection))
                else {
                    // A response that is successful but has an empty item list shows the no-result
                    // message rather than an error.
                    if (cityBusResponse.isSuccess && cityBusResponse.result != null && cityBusResponse.result.items != null) {
                        if (cityBusResponse.result.items.size == 0)
                            showNoResult(getString(R.string.no_result_found))
                        else
                            showCityList(cityBusResponse.result.items.toMutableList())
                    } else
                        showConnectionError(if (cityBusResponse.error != null) if (cityBusResponse.error.message.isNullOrEmpty()) getString(R.string.false_service)
                        else cityBusResponse.error.message else getString(R.string.false_service))
                }
            }

            override fun onError(exception: Exception?, errorMessage: String?) {
                showNetworkError(
                    if (errorMessage.isNullOrEmpty()) getString(R.string.failed_connection)
                    else errorMessage
                )
            }
        }))
    }

    private fun registerBackHandler() {

        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack(R.id.busSearchFragment, false)
                }
            }

        // Bound to the view lifecycle, so the callback is removed with the view and every back
        // press while it exists returns to busSearchFragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    override fun getHint() = getString(R.string.bus_search_city)

    /**
     * Example: with no origin selected, showHeaderSection true, two recent cities and three
     * results, the list is header, recent title, two recent rows, popular title and three results,
     * nine rows in all.
     */
    override fun getItemList(cityItem: MutableList<BaseCityModel>): MutableList<BaseCityModel> {
        header = false
        val list =
            mutableListOf<BaseCityModel>()

        // The header row goes first when hasOriginSelected() is false; otherwise it is added below
        // only inside the header section, and the header flag marks that case.
        if (!hasOriginSelected()) {
            list.add(getHeaderItem())
        }

        if (showHeaderSection()) {
            if (hasOriginSelected()) {
                header = true
                list.add(getHeaderItem())
            }
            // getRecentCity parses the stored JSON again on each call, so this check and the
            // addAll below read it twice.
            if (getRecentCity().any()) {
                list.add(
                    getTitleItem(
                        getString(
                            R.string.recent_search

                        )
                    )
                )
                list.addAll(getRecentCity())
            }
            list.add(
                getTitleItem(
                    getString(
                        R.string.popular_origin_bus
                    )
                )
            )
        }
        list.addAll(cityItem)
        return list
    }

    /**
     * Mutates the clicked item's viewType so that it is stored and later shown as a recent-city
     * row.
     */
    private fun saveRecentCity(item: BusStationResult.Item) {
        item.viewType = CityItemViewType.RECENT_CITY
        val recentCity =
            Gson().fromJson(AppConfig.getRecentBusStations(), BusStationModel::class.java)
        if (recentCity != null) {
            if (recentCity.result.items.size > 0) {
                var found = false
                // Matching is by name only, so a station already present keeps its position and
                // the list is written back unchanged.
                repeat(recentCity.result.items.size) {
                    if ((recentCity.result.items[it] as BusStationResult.Item).name == item.name) {
                        found = true
                    }
                }
                if (!found) {
                    // Drop the oldest entry once the recent list is full
                    if (recentCity.result.items.size == getRecentLimit())
                        // Example with a limit of 5: a full list of five loses its last entry and
                        // the new station is inserted at index 0, keeping five.
                        recentCity.result.items.removeAt(recentCity.result.items.size - 1)

                    recentCity.result.items.add(0, item)
                }
                AppConfig.setRecentBusStations(
                    Gson().toJson(recentCity)
                )

            } else {
                val favouriteCity =
                    BusStationModel()
                val result = BusStationResult()
                val items = mutableListOf<BusStationResult.Item>().apply {
                    add(item)
                }
                result.items = items
                favouriteCity.result = result
                AppConfig.setRecentBusStations(
                    Gson().toJson(favouriteCity)
                )
            }
        } else {
            val favouriteCity =
                BusStationModel()
            val result = BusStationResult()
            val items = mutableListOf<BusStationResult.Item>().apply {
                add(item)
            }
            result.items = items
            favouriteCity.result = result
            AppConfig.setRecentBusStations(
                Gson().toJson(favouriteCity)
            )
        }
    }

    override fun onCityItemClick(baseCityModel: BaseCityModel) {
        val item = baseCityModel as BusStationResult.Item
        if (isOriginMode) {
            // Assumes the arguments carried a request; a null busSearchParam throws here.
            busSearchParam!!.origin = baseCityModel.domainCode.toString()
            busSearchParam!!.originShowName = baseCityModel.name
        } else {
            busSearchParam!!.destination = baseCityModel.domainCode.toString()
            busSearchParam!!.destinationShowName = baseCityModel.name
            busSearchParam!!.isNeedVisa = baseCityModel.needVisa
        }
        // The request is pushed to the view model before the station is saved to the recent list.
        setupSearchCityService()
        saveRecentCity(item)
    }

    override fun setupSearchCityService() {
        // The view model receives the same request object, then the origin or destination flag is
        // raised and the fragment begins listening for the resulting event.
        busSearchParam?.let {
            viewModel.setRequest(it)
        }

        if (isOriginMode)
            viewModel.origin.value = true
        else
            viewModel.destination.value = true
        observeNextDestination()
    }


    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun observeNextDestination() {
        // Each call adds another observer on viewLifecycleOwner, and all of them are removed when
        // the view is destroyed.
        viewModel.event.observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it) {
                    SearchCityEvent.Destinaton -> {
                        // Reopens this fragment in destination mode with the shared busSearch
                        // value, so the origin chosen here is carried into the next step.
                        val bundle = bundleOf(
                            AppConstants.BUS_SEARCH_REQUEST to viewModel.busSearch.value,
                            AppConstants.IS_ORIGIN to false
                        )
                        findNavController().navigate(
                            R.id.action_busSearchCityFragment_self,
                            bundle
                        )
                        val animation =
                            AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_out)
                        fragmentSearchCityBinding.toolbar.back.startAnimation(animation)
                    }
                    SearchCityEvent.Calendar -> {
                        isCalendarShown = true
                        openCalendar()
                    }
                    SearchCityEvent.Dissmiss -> findNavController().popBackStack(R.id.busSearchFragment, false)
                }
            }
        })
    }

    fun openCalendar() {
        context?.let {
            // Configures the calendar through CalendarHelper before starting CalendarActivity, and
            // does nothing once the fragment has no context.
            CalendarHelper().show(requireActivity(), true, 0L, 0L)
            startActivity(Intent(it, CalendarActivity::class.java))
        }
    }

    override fun getRecentCity(): List<BaseCityModel> {
        val minStationModel =
            Gson().fromJson(AppConfig.getRecentBusStations(), BusStationModel::class.java)

        // Returns an empty list when nothing could be parsed or the stored model has no result or
        // items.
        return minStationModel?.result?.items ?: emptyList()
    }

}
