/*
 * City picker screen for a domestic train search, used for either the origin or the destination.
 * initView reads the search request and the direction from the arguments, and startSearch then
 * runs searchCities. searchCities reads a city list saved in preferences while it is fresh and
 * otherwise fetches it through the repository, showing results or messages. addCityItems places a
 * round-trip item, recent cities and headers ahead of the results. onCityClick writes the chosen
 * city into searchRequest, passes it to the nav-graph view model through fetchData and stores it
 * among the recent cities.
 */
package com.dalrorix.app.train.view.fragment.trainsearchcity

import a90.TrainSearchViewModel

import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils

import androidx.activity.b_2
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.repository.model.BaseCityModel
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.response.train.CityTrainResponse
import com.dalrorix.app.train.repository.model.SearchTrainRequest
import com.uxcam.internals.d_2

import ir.jalvetix.R

import java.util.ArrayList

import jr.PreferencesHelper

import tf0.w_2

import ui0.k_2

import wk.TrainCityBinding

import wq.Callback

import yq.CallbackObserver

import bq.BaseSearchFragment
import d90.BackPressedCallback
import d90.LazyHolderObserver
import d90.ObserverCallback
import f90.BundleKeys

class TrainSearchCityFragment : BaseSearchFragment() {

    // Navigation & Data
    private var shouldNavigateBack = false
    /**
     * initView replaces this default with the argument value, which may be null.
     */
    private var searchRequest: SearchTrainRequest? = SearchTrainRequest()

    /**
     * Scoped to the train_navigation graph, so every destination in that graph shares this
     * instance and its search request.
     */
    val viewModel: TrainSearchViewModel by navGraphViewModels(R.id.train_navigation)

    /**
     * Only the first startSearch call is delayed; later calls search at once.
     */
    private var isFirstAttach = true
    private val handler = Handler()

    override fun B0(view: View) {
        // Posted on handler, so o0 clears it if it has not yet run after 300 ms.
        handler.postDelayed(b_2(4, this), 300)
        // Getting result from calendar
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("KEY_CALENDER_RESULT")
            ?.observe(this, LazyHolderObserver(this))
    }

    // Recent Cities
    fun getRecentCities(): List<BaseCityModel> {
        // With no stored string Gson returns null, so the safe-call chain below yields an empty
        // list.
        val recentSearches = Gson().fromJson(
            PreferencesHelper.getPreferences().getString("DomesticTrainRecentCityV2", null),
            CityTrainResponse::class.java
        )
        return recentSearches?.result?.items ?: emptyList()
    }

    // Companion Object
    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Searching Methods
    fun searchCities() {
        // The query is published to the view model before the search runs.
        viewModel.searchQuery.value = (binding.searchEditText as TextInputEditText).text.toString()
        val query = (binding.searchEditText as TextInputEditText).text.toString()
        val repository = viewModel.repository
        val cities: MutableLiveData<DataWrapper<CityTrainResponse>>
        // Saved cities are used while they are less than three days old
        if (PreferencesHelper.getCitiesSavedTime() != 0L &&
            System.currentTimeMillis() - PreferencesHelper.getCitiesSavedTime() < 259200000L
        ) {
            cities = MutableLiveData()
            val items = repository.gson.fromJson(
                PreferencesHelper.getPreferences().getString("DomesticTrainCity", null),
                CityTrainResponse::class.java
            )
            // An empty query returns the whole cached list unfiltered.
            val response = if (query.isEmpty()) {
                items
            } else {
                // filteredCities is one reused repository object: created on first use, otherwise
                // its items are cleared and refilled, so every filtered search returns the same
                // instance.
                if (!repository.filteredCities.isSuccess) {
                    repository.filteredCities.isSuccess = true
                    val result = CityTrainResponse.Result()
                    result.items = ArrayList()
                    repository.filteredCities.result = result
                } else {
                    repository.filteredCities.result.items.clear()
                }
                val filteredItems = repository.filteredCities.result.items
                // Keeps cached cities for which k_2.G1 on the city name and query returns true.
                filteredItems.addAll(items.result.items.filter { s -> k_2.G1(s.name, query) })
                repository.filteredCities
            }
            cities.value = DataWrapper(response)
        } else {
            // Stale or absent cache: the repository supplies the live data instead.
            cities = repository.fetchCities()
        }
        cities.observe(this, CallbackObserver(object : Callback<CityTrainResponse> {
            override fun onError(errorMessage: String?) {
                val message = if (errorMessage.isNullOrEmpty()) {
                    getString(R.string.failed_connection)
                } else errorMessage

                showMessage(message, true)

                setupRecyclerView(false)
            }

            override fun onSuccess(cityTrainResponse: CityTrainResponse?) {

                // Each failure path shows a message and calls setupRecyclerView(false); only a
                // non-empty success shows results.
                if (cityTrainResponse == null) {
                    showMessage(getString(R.string.failed_connection), true)
                    setupRecyclerView(false)
                } else if (cityTrainResponse.isSuccess && cityTrainResponse.result != null && cityTrainResponse.result.items != null) {
                    if (cityTrainResponse.result.items.size == 0) {
                        showMessage(getString(R.string.no_result_found), true)
                        setupRecyclerView(false)
                    } else {
                        showSearchResult(w_2.z1(cityTrainResponse.result.items))
                    }
                } else {
                    // Falls back to false_service when the error or its message is null or empty.
                    showMessage(
                        cityTrainResponse.error
                            ?.takeIf { !it.message.isNullOrEmpty() }
                            ?.message ?: getString(R.string.false_service),
                        true
                    )

                    setupRecyclerView(false)
                }
            }
        }))
    }

    // City Selection Handler
    override fun onCityClick(baseCityModel: BaseCityModel) {
        // Any BaseCityModel that is not a CityTrainResponse.Item throws ClassCastException here.
        val item = baseCityModel as CityTrainResponse.Item

        // searchRequest must be non-null here, or the !! calls throw; isDeparture picks which end
        // of the trip is set.
        if (isDeparture) {
            searchRequest!!.origin = item.domainCode.toString()
            searchRequest!!.fromShowName = item.name
        } else {
            searchRequest!!.destination = item.domainCode.toString()
            searchRequest!!.toShowName = item.name
        }

        // The view model is updated before the recent list is stored.
        fetchData()
        // Set before serialization, so stored recent entries carry the RECENT_CITY type.
        item.viewType = CityItemViewType.RECENT_CITY
        val recentSearches = Gson().fromJson(
            PreferencesHelper.getPreferences().getString("DomesticTrainRecentCityV2", null),
            CityTrainResponse::class.java
        )

        // A city is added only if no stored entry has the same name; an existing match is not
        // moved. Example: with recentCitiesLimit 5 and five stored cities, a new one drops the
        // last entry and goes to index 0.
        if (recentSearches != null && recentSearches.result.items.size > 0) {
            var hasRecentSearch = false
            recentSearches.result.items.indices.forEach {
                if (recentSearches.result.items[it].name == item.name) {
                    hasRecentSearch = true
                }
            }
            if (!hasRecentSearch) {
                if (recentSearches.result.items.size == recentCitiesLimit) {
                    recentSearches.result.items.removeAt(recentSearches.result.items.size - 1)
                }
                recentSearches.result.items.add(0, item)
            }
            // The list is serialized and passed to d_2.i under the recent-cities key, even when
            // nothing changed.
            d_2.i("DomesticTrainRecentCityV2", Gson().toJson(recentSearches))
        } else {
            // No stored list, or an empty one, starts a fresh list holding only this city.
            val cityTrainResponse = CityTrainResponse()
            val result = CityTrainResponse.Result()
            val recentTrainCities = ArrayList<CityTrainResponse.Item>()
            recentTrainCities.add(item)
            result.items = recentTrainCities
            cityTrainResponse.result = result
            d_2.i("DomesticTrainRecentCityV2", Gson().toJson(cityTrainResponse))
        }
    }

    // Data Fetching
    override fun fetchData() {
        // A null searchRequest is skipped, but the selected flag below is still set.
        searchRequest?.let { viewModel.updateSearchRequest(it) }
        if (isDeparture) viewModel.originSelected.value = true
        else viewModel.destinationSelected.value = true
        // Removing earlier observers first keeps repeated selections from stacking observers on
        // nextStep.
        viewModel.nextStep.removeObservers(viewLifecycleOwner)
        viewModel.nextStep.observe(viewLifecycleOwner, ObserverCallback(this))
    }

    override fun getTitle(): String {
        return getString(R.string.train_search_city)
    }

    /**
     * Rebuilt on each call with hasRecentHeader reset. Example, one-way trip and empty search:
     * round-trip item, recent header and cities (if any), popular header, then the given list.
     */
    override fun addCityItems(list: ArrayList<Any>): ArrayList<Any> {
        hasRecentHeader = false
        return ArrayList<Any>().also {

            // Round-trip search with a non-empty query adds no round-trip item at all.
            val shouldShowRoundTripOption = !isRoundTrip
            if (shouldShowRoundTripOption)
                it.add(createRoundTripItem())

            if (isSearchEmpty()) {
                if (isRoundTrip) {
                    hasRecentHeader = true
                    it.add(createRoundTripItem())
                }
                // getRecentCities parses the stored JSON again on each call, here twice.
                if (getRecentCities().isNotEmpty()) {
                    getString(R.string.recent_search).also { recentSearch ->
                        it.add(createHeaderItem(recentSearch))
                    }
                    it.addAll(getRecentCities())
                }
                getString(R.string.popular_cities).also { popularCity ->
                    it.add(createHeaderItem(popularCity))
                }
            }
            // The given items always come last.
            it.addAll(list)
        }
    }

    override fun setupListeners() {
        (binding.toolbarLayout as TrainCityBinding).closeButton.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun initView() {
        // Null arguments give a null searchRequest and make isDeparture true; a missing key alone
        // gives false.
        searchRequest = arguments?.getParcelable(BundleKeys.SEARCH_TRAIN_REQUEST)
        isDeparture =
            arguments?.getBoolean(BundleKeys.IS_DEPARTURE, false) ?: true

        // Mirrors the direction into the shared view model for other observers.
        viewModel.isOrigin.value = isDeparture

        // Destination picking swaps the toolbar button to a close icon with a fade-in.
        if (!isDeparture) {
            (binding.toolbarLayout as TrainCityBinding).closeButton.setImageResource(R.drawable.ic_close)
            val animation =
                AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_in)
            (binding.toolbarLayout as TrainCityBinding).closeButton.startAnimation(animation)
        }

        // Tied to viewLifecycleOwner, so the back callback is dropped with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedCallback(this)
        )
    }

    override fun startSearch() {
        // First search waits 400 ms on handler; the flag is cleared right after posting.
        if (isFirstAttach) {
            handler.postDelayed({
                searchCities()
            }, 400)
            isFirstAttach = false
        } else {
            searchCities()
        }
    }

    override fun o0() {
        // A null token removes every pending callback and message on handler, including any
        // delayed search.
        handler.removeCallbacksAndMessages(null)
        super.o0()
    }

    override fun x0() {
        super.x0()
        // When the flag is set, pops back to trainSearchFragment (kept on the stack), then clears
        // the flag so it happens once.
        if (shouldNavigateBack) {
            findNavController().popBackStack(
                R.id.trainSearchFragment,
                false
            )
            shouldNavigateBack = false
        }
    }
}
