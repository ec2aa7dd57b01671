/*
 * Drives a bus city picker screen for choosing either the origin or the destination of a domestic
 * bus search, as told by the IS_ORIGIN argument. readArguments sets the mode and back handling,
 * startSearch and searchCities send the typed query to the nav-graph-scoped SearchViewModel, and
 * the reply is shown as a list headed by recent and popular entries. Picking a city writes it into
 * searchRequest, pushes the request to the shared view model and moves the city to the front of a
 * recent list kept as JSON under the DomesticBusRecentCityV2 key. Delayed work runs on one Handler
 * that is cleared when the view is destroyed.
 */
package com.dalrorix.app.domesticbus.view.fragment.bussearchcity

import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils

import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import bussearch.BackPressedCallback
import bussearch.CalendarResultObserver
import bussearch.SearchStateObserver
import bussearch.SearchViewModel
import callback.ResponseCallback
import citysearch.BaseSearchFragment
import constants.BundleKeys
import observer.ResponseObserver
import preferences.PreferencesProvider

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.dalrorix.app.domesticbus.repository.model.BusStationModel
import com.dalrorix.app.domesticbus.repository.model.BusStationResult
import com.dalrorix.app.domesticbus.repository.model.SearchDomesticBusRequest
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.repository.model.BaseCityModel

import databinding.LayoutSearchToolbarBinding

import ir.jalvetix.R

class BusSearchCityFragment : BaseSearchFragment() {

    /**
     * Set from outside; onStart reads it once, pops back to the bus search screen and clears it.
     */
    var shouldPopBackStack: Boolean = false
    var searchRequest: SearchDomesticBusRequest? = SearchDomesticBusRequest()
    /**
     * Scoped to the bus_search graph, so every screen in that graph shares this instance and sees
     * the request and selection flags set here.
     */
    private val viewModel: SearchViewModel by navGraphViewModels(R.id.bus_search)

    override fun onViewCreated(view: View) {
        // Runs 300 ms after view creation; onDestroyView drops it if the view goes first.
        handler.postDelayed({
            requireActivity().window.clearFlags(16)
        }, 300)
        findNavController().currentBackStackEntry?.let { navBackStackEntry ->
            navBackStackEntry.savedStateHandle?.getLiveData<String>("KEY_CALENDER_RESULT")
                ?.observe(
                    this,
                    CalendarResultObserver(this)
                )
        }
    }

    override fun setupViewModelState() {
        // Called again from onCitySelected after the request changes, so the shared view model
        // gets the updated origin or destination.
        searchRequest?.let { request -> viewModel.searchRequest.m(request) }
        if (isOrigin) viewModel.originSelected.m(true)
        else viewModel.destinationSelected.m(true)
        viewModel.searchState.observe(viewLifecycleOwner, SearchStateObserver(this))
    }

    override fun getTitle(): String = getString(R.string.bus_search_city)

    override fun addHeaderItems(list: ArrayList<*>): ArrayList<*> {
        // Reset on every build and set only when the top item is added in the empty-search branch.
        topItemShownOnEmptySearch = false
        // With topItemOnlyOnEmptySearch false, an empty query, 2 recent cities and 10 results,
        // this holds the top item, a title, 2 recents, the popular title and the 10 results, 15
        // items in all.
        val items: ArrayList<Any?> = ArrayList()
        if (!topItemOnlyOnEmptySearch) items.add(createTopItem())
        if (isSearchEmpty()) {
            if (topItemOnlyOnEmptySearch) {
                topItemShownOnEmptySearch = true
                items.add(createTopItem())
            }
            if (recentCities.isNotEmpty()) {
                items.add(createTitleItem(getString(R.string.recent_search)))
                items.addAll(recentCities)
            }
            items.add(createTitleItem(getString(R.string.popular_origin_bus)))
        }
        items.addAll(list)
        return items
    }

    override fun setupClickListeners() {
        (binding.toolbar as LayoutSearchToolbarBinding).navigationIcon.setOnClickListener { if (isOrigin) requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    override fun readArguments() {
        // May be null when the argument is absent, which leaves no request for onCitySelected to
        // fill.
        searchRequest = arguments?.getParcelable("bus_search_params")
        // No arguments bundle gives true (origin), but a bundle without the key gives false
        // (destination).
        isOrigin = arguments?.getBoolean(BundleKeys.IS_ORIGIN, false) ?: true
        viewModel.isOrigin.m(isOrigin)

        // Destination mode swaps the back arrow for a close icon that fades in.
        if (!isOrigin) {
            (binding.toolbar as LayoutSearchToolbarBinding).navigationIcon.setImageResource(R.drawable.ic_close)

            val animation =
                AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_in)
            (binding.toolbar as LayoutSearchToolbarBinding).navigationIcon.startAnimation(animation)
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this))
    }

    var firstLaunch = true
    private val startPage: Int = 1
    private val pageSize: Int = 50

    // The first search is delayed so the screen can settle before the request starts
    override fun startSearch() {
        if (firstLaunch) {
            handler.postDelayed({
                searchCities()
            }, 300)
            // Cleared before the delayed call runs, so only the first call waits and later ones
            // search at once.
            firstLaunch = false
        } else searchCities()
    }

    val recentCities: List<BaseCityModel>
        get() {
            // Parsed again on each read, so it always reflects the last saved list; a missing
            // entry makes fromJson return null and the getter returns an empty list.
            val busStationModel: BusStationModel? = Gson().fromJson(
                PreferencesProvider.getSharedPreferences()
                    .getString("DomesticBusRecentCityV2", null),
                BusStationModel::class.java
            )
            return busStationModel?.getResult()?.getItems() ?: emptyList()
        }

    fun searchCities() {
        val query = (binding.searchEditText as TextInputEditText).text.toString().trim()
        viewModel.searchQuery.m(query)
        // The query is spliced into a fixed template, so "abc" becomes q={ct:"abc"}.
        val filter = "q={ct:\"FILTER_KEY\"}".replace("FILTER_KEY", query, false)
        // Always asks for page 1 with 50 items; there is no paging past the first page.
        viewModel.search(filter, startPage, pageSize)
            .observe(this, ResponseObserver(object : ResponseCallback<BusStationModel> {
                override fun onError(errorMessage: String?) {
                    val message = if (errorMessage.isNullOrEmpty()) getString(R.string.failed_connection)
                    else errorMessage
                    showMessage(message, true)
                    showLoading(false)
                }

                override fun onSuccess(cityBusResponse: BusStationModel?) {
                    // A null reply and a failed or item-less reply both show a message and stop
                    // loading; only a successful reply with items shows the list.
                    when {
                        cityBusResponse == null -> {
                            showMessage(getString(R.string.failed_connection), true)
                            showLoading(false)
                        }
                        cityBusResponse.isSuccess && cityBusResponse.getResult() != null && cityBusResponse.getResult().getItems() != null -> {
                            val isResultEmpty = cityBusResponse.getResult().getItems().size == 0
                            when {
                                isResultEmpty -> {
                                    showMessage(getString(R.string.no_result_found), true)
                                    showLoading(false)
                                }
                                !isResultEmpty -> showResult(ArrayList(cityBusResponse.getResult().getItems()))
                            }
                        }
                        else -> {
                            // Uses the server message when present and non-empty, else the generic
                            // service failure text.
                            val errorMsg = if (cityBusResponse.getError() != null) {
                                if (!cityBusResponse.getError().getMessage()
                                        .isNullOrEmpty()
                                ) cityBusResponse.getError().getMessage()
                                else getString(R.string.false_service)
                            } else getString(R.string.false_service)
                            showMessage(errorMsg, true)
                            showLoading(false)
                        }
                    }
                }
            }))
    }

    override fun onCitySelected(baseCityModel: BaseCityModel) {
        // The cast assumes every list item is a bus station item, including the recent entries,
        // which are read back as that type.
        val city = baseCityModel as BusStationResult.Item
        if (isOrigin) {
            searchRequest!!.setOrigin(city.getDomainCode().toString())
            searchRequest!!.setOriginShowName(city.getName())
        } else {
            searchRequest!!.setDestination(city.getDomainCode().toString())
            searchRequest!!.setDestinationShowName(city.getName())
            // Only the destination carries the visa flag.
            searchRequest!!.setNeedVisa(city.getNeedVisa())
        }
        setupViewModelState()

        var cityExist = false
        // Marked as a recent entry before it is stored, so it shows as a recent city when read
        // back.
        city.setViewType(CityItemViewType.RECENT_CITY)

        val busStationModel: BusStationModel? = Gson().fromJson(
            PreferencesProvider.getSharedPreferences()
                .getString("DomesticBusRecentCityV2", null),
            BusStationModel::class.java
        )

        // Put the selected city first in the recent list, dropping the last one when the list is full
        if (busStationModel != null && busStationModel.getResult().getItems().size > 0) {
            // Matches by name only, so a city with the same name but another code counts as
            // present.
            busStationModel.getResult()
                .getItems().forEach { visitedCityUtil ->
                    if (visitedCityUtil.name == city.name) cityExist = true
                }
            if (!cityExist) {
                // Size must equal maxRecentCities exactly: with a limit of 5 and 5 stored, the
                // last is removed before the new city goes in at index 0, keeping 5.
                if (busStationModel.getResult().getItems().size == maxRecentCities) busStationModel.getResult()
                    .getItems().removeAt(busStationModel.getResult().getItems().size - 1)
                busStationModel.getResult().getItems().add(0, city)
            }
            // The list is written back even when the city was already present; its order stays the
            // same then.
            com.uxcam.internals.d_2.i(
                "DomesticBusRecentCityV2",
                Gson().toJson(busStationModel)
            )
        } else {
            // First save, or an empty stored list: starts a new model holding only this city.
            val newBusStationModel = BusStationModel().also {
                val busStationResult = BusStationResult()
                val items: MutableList<BusStationResult.Item> =
                    ArrayList<BusStationResult.Item>().also { item -> item.add(city) }

                busStationResult.setItems(items)

                it.setResult(busStationResult)
            }

            com.uxcam.internals.d_2.i(
                "DomesticBusRecentCityV2",
                Gson().toJson(
                    newBusStationModel
                )
            )
        }
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    var handler : Handler = Handler()

    override fun onDestroyView() {
        // Null removes every pending callback on this handler, both the delayed flag change and
        // the first delayed search, so neither runs after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        if (shouldPopBackStack) {
            // false keeps busSearchFragment itself on the stack and removes only the screens above
            // it.
            findNavController().popBackStack(R.id.busSearchFragment, false)
            shouldPopBackStack = false
        }
    }
}
