/*
 * Lets the user pick an international flight's origin or destination airport from keyword search
 * results, recent picks and popular cities. readBundle takes the search request and the mode from
 * the arguments, and completeAction runs searchCities, whose response prepareCityForShow groups
 * into country, city and airport rows for showCityList. A click stores the airport in
 * flightSearchParam, saves it to a recent list kept as JSON in AppConfig, and pushes the request
 * into the view model scoped to the flight graph, which every instance of this screen in that
 * graph shares. observeNextDestination then reacts to searchCityEvent by opening this screen again
 * in destination mode, launching the calendar, or returning to baseFlightSearchFragment. One
 * Handler carries the 300 ms delayed subtitle and first search, and onDestroy clears it.
 */
package com.dalrorix.app.internationalflight.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.gson.Gson
import com.dalrorix.app.domesticbus.model.SearchCityEvent
import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.repository.enums.LanguageKeyType
import com.dalrorix.app.global.fragment.BaseSearchCityFragment
import com.dalrorix.app.global.repository.model.BaseCityModel
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.helper.AppConfig
import com.dalrorix.app.helper.CalendarHelper
import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import com.dalrorix.app.internationalflight.viewmodel.SearchCityInternationalFlightViewModel
import com.dalrorix.app.utils.AppConstants
import com.dalrorix.core.extension.gone
import com.dalrorix.core.extension.visiable
import ir.jalvetix.R
import dalrorix.calendar.activity.CalendarActivity
import java.util.ArrayList
import java.util.Locale

class InternationalFlightSearchCityFragment : BaseSearchCityFragment() {
    /**
     * Set just before the calendar activity starts; on return, onResume sees it, pops back to the
     * search form and clears it.
     */
    private var isCalendarShown = false
    /**
     * Scoped to the flight navigation graph, so the origin and destination instances of this
     * fragment read and write the same searchRequest, keyword and event.
     */
    private val viewModel: SearchCityInternationalFlightViewModel by navGraphViewModels(R.id.flight)
    /**
     * readBundle replaces this default with the argument, which can be null; setSelectedCity
     * dereferences it with !!.
     */
    private var flightSearchParam: SearchInternationalFlightRequest? =
        SearchInternationalFlightRequest()
    private val pageNumber = 1
    private val pageSize = 10
    private val language = LanguageKeyType.EN_US.label
    /**
     * Only the first completeAction call delays its search.
     */
    private var isFirstTime = true
    /**
     * Shared by the subtitle and first-search posts, so clearing it in onDestroy drops both.
     */
    private var handler = Handler()


    override fun onResume() {
        super.onResume()
        if (isCalendarShown) {
            findNavController().popBackStack(R.id.baseFlightSearchFragment, false)
            isCalendarShown = false
        }
    }

    override fun setupService() {
        // Passing false keeps baseFlightSearchFragment and removes everything above it, including
        // both origin and destination instances of this screen.
        fragmentSearchCityBinding.toolbar.back.setOnClickListener {
            findNavController().popBackStack(
                R.id.baseFlightSearchFragment, false
            )
        }

    }

    private fun onBackPressedWithPhone() {
        // Tied to viewLifecycleOwner, so the callback is removed with the view; the system back
        // button then behaves like the toolbar back.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack(
                    R.id.baseFlightSearchFragment,
                    false
                )
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    /**
     * Row order is the placeholder, then the recent header and recent cities (if any), then the
     * popular header, then cityItem. The recent and popular rows are added only when
     * showHeaderSection().
     */
    override fun getItemList(cityItem: MutableList<BaseCityModel>): MutableList<BaseCityModel> {
        // Reset on every build; it ends true only when an origin is already chosen and the header
        // section is shown.
        header = false
        val items = mutableListOf<BaseCityModel>().apply {
            // The header item is added in at most one of the two branches: first when no origin is
            // chosen, or inside the section when one is. With an origin chosen and the section
            // hidden, the list holds only cityItem.
            if (!hasOriginSelected()) {
                add(getHeaderItem())
            }
            if (showHeaderSection()) {
                if (hasOriginSelected()) {
                    header = true
                    add(getHeaderItem())
                }

                // getRecentCity parses the stored JSON again on each of these two calls.
                if (getRecentCity().isNotEmpty()) {
                    getString(R.string.recent_search).let { add(getTitleItem(it)) }
                    addAll(getRecentCity())
                }

                getString(R.string.popular_cities).let { add(getTitleItem(it)) }

            }


        }

        items.addAll(cityItem)
        return items
    }

    override fun readBundle() {
        // A missing argument leaves flightSearchParam null here rather than the default request.
        flightSearchParam = arguments?.getParcelable(AppConstants.FLIGHT_SEARCH_PARAM)
        // No arguments at all gives origin mode, but arguments without IS_ORIGIN give destination
        // mode, because getBoolean then returns its false default.
        isOriginMode = arguments?.getBoolean(AppConstants.IS_ORIGIN, false) ?: true
        viewModel.isOriginSearch.value = isOriginMode

        // Plain origin name; updateSubTitle's delayed block later formats it with
        // R.string.subtitle or hides the view.
        fragmentSearchCityBinding.toolbar.subtitle.text =
            viewModel.searchRequest.value?.originCityModel?.name
        animateTouchBack()
        onBackPressedWithPhone()
    }

    private fun animateTouchBack() {
        // Only the destination screen swaps the back arrow for a close icon and fades it in.
        if (!isOriginMode) {
            fragmentSearchCityBinding.toolbar.back.setImageResource(R.drawable.ic_close_black_24dp)
            val myFadeInAnimation: Animation =
                AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_in)
            fragmentSearchCityBinding.toolbar.back.startAnimation(myFadeInAnimation)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSubTitle()
    }

    private fun updateSubTitle() {
        // searchRequest is read when the block runs, 300 ms later, not when it is posted; the
        // subtitle shows only in destination mode with a non-empty origin name.
        handler.postDelayed({
            if (!isOriginMode && viewModel.searchRequest.value?.originCityModel?.name
                    .isNullOrEmpty().not()
            ) {
                fragmentSearchCityBinding.toolbar.subtitle.text = getString(
                    R.string.subtitle,
                    viewModel.searchRequest.value?.originCityModel?.name
                )
                fragmentSearchCityBinding.toolbar.subtitle.visiable()
            } else {
                fragmentSearchCityBinding.toolbar.subtitle.gone()
            }
        }, 300)

    }

    override fun onDestroy() {
        // The null token removes every pending callback on this handler, so no delayed subtitle or
        // search block runs after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun completeAction() {
        if (isFirstTime) {
            // isFirstTime is cleared right after posting, so a second call within the 300 ms
            // searches at once while the delayed one is still pending.
            handler.postDelayed({
                searchCities()
            }, 300)
            isFirstTime = false
        } else {
            searchCities()
        }
    }

    private fun searchCities() {
        // The raw text, possibly empty, is what prepareCityForShow gets; an empty cityKey selects
        // its popular-city branch.
        val cityKey = fragmentSearchCityBinding.keyword.text.toString()
        viewModel.keyword.value = cityKey

        // an empty keyword is sent as a single space
        val keyword = cityKey.ifEmpty {
            " "
        }
        // The keyword is inserted with its backslashes and quotes escaped. For example, "Paris"
        // gives q={ct:"Paris"}.
        val query =
            "q={ct:\"FILTER_KEY\"}".replace(
                "FILTER_KEY",
                keyword.replace("\\", "\\\\").replace("\"", "\\\"")
            )
        // Observed with the fragment, not its view, as lifecycle owner; every search adds an
        // observer to the LiveData that searchCity returns.
        viewModel.searchCity(query, pageNumber, pageSize)
            .observe(this@InternationalFlightSearchCityFragment,
                CallbackObserver(object : ResultCallback<InternationalAirportListResponse?> {
                    override fun onSuccess(cityFlightResponse: InternationalAirportListResponse?) {
                        // A null body is reported as a connection failure, not as an empty result.
                        if (cityFlightResponse == null) {
                            showConnectionError(getString(R.string.failed_connection))
                            return
                        }

                        // A failed flag or a missing result or item list shows the server's error
                        // message, or false_service when there is no error or its message is
                        // empty.
                        if (!cityFlightResponse.isSuccess || cityFlightResponse.result == null || cityFlightResponse.result?.items == null) {
                            showConnectionError(
                                if (cityFlightResponse.error != null) {
                                    if (cityFlightResponse.error.message.isNullOrEmpty()) getString(
                                        R.string.false_service
                                    ) else cityFlightResponse.error.message
                                } else getString(R.string.false_service)
                            )
                            return
                        }
                        val isResultEmpty =
                            cityFlightResponse.result?.items?.size == 0
                        when {
                            isResultEmpty -> {
                                showNoResult(getString(R.string.no_result_found))
                            }
                            !isResultEmpty -> {
                                // The check above guarantees items is non-null, so the !! cannot
                                // throw here.
                                showCityList(
                                    prepareCityForShow(
                                        cityKey,
                                        cityFlightResponse.result?.items!!
                                    ).toList()
                                )
                            }
                        }
                    }

                    override fun onError(e: Exception?, errorMessage: String?) {
                        // An error without a message falls back to failed_connection.
                        showErrorMessage(
                            if (errorMessage.isNullOrEmpty()) {
                                getString(R.string.failed_connection)
                            } else {
                                errorMessage
                            }
                        )
                    }
                }))

    }

    override fun getRecentCity(): List<BaseCityModel> {
        // Reads the same AppConfig JSON that setRecentHistory writes; if parsing yields null, or
        // result or items is null, the method returns an empty list.
        val cities =
            Gson().fromJson(
                AppConfig.getRecentInternationalAirports(),
                InternationalAirportListResponse::class.java
            )

        cities?.let {
            it.result?.let { result ->
                result.items?.let { items ->
                    return items
                }
            }
        }
        return emptyList()
    }

    override fun setupSearchCityService() {
        // The chosen city reaches the shared view model before the selected flag changes, so
        // anything that reacts to the flag sees the updated request.
        flightSearchParam?.let { viewModel.updateSearchRequest(it) }

        if (isOriginMode) {
            viewModel.originSelected.value = true
        } else {
            viewModel.destinationSelected.value = true
        }
        // Each call registers another observer with viewLifecycleOwner; setSelectedCity calls this
        // method after every pick.
        observeNextDestination()
    }

    fun initCalendar() {
        // Skipped when the fragment has no context, so a detached instance starts no activity.
        if (context != null) {
            // The second argument is the negation of isTwoWays; the !! covers the whole nullable
            // chain, so this requires searchRequest and its isTwoWays to be set.
            CalendarHelper().show(
                requireActivity(),
                !viewModel.searchRequest.value?.isTwoWays!!,
                0L,
                0L
            )
            startActivity(Intent(context, CalendarActivity::class.java))
        }

    }

    private fun observeNextDestination() {
        viewModel.searchCityEvent.observe(viewLifecycleOwner, Observer {
            it?.let {
                when (it) {
                    SearchCityEvent.Destinaton -> {
                        // Opens a new instance of this screen with the current request and
                        // IS_ORIGIN false, so that instance runs in destination mode.
                        findNavController().navigate(
                            R.id.action_internationalFlightSearchCityFragment_self,
                            bundleOf(
                                AppConstants.FLIGHT_SEARCH_PARAM to viewModel.searchRequest.value,
                                AppConstants.IS_ORIGIN to false
                            )
                        )
                        val myFadeInAnimation: Animation =
                            AnimationUtils.loadAnimation(requireActivity(), R.anim.fade_out)


                        // The fade-out runs on the back icon of this instance, the one being left.
                        fragmentSearchCityBinding.toolbar.back.startAnimation(myFadeInAnimation)
                    }
                    SearchCityEvent.Calendar -> {
                        // Set before the activity starts so that onResume on return pops to the
                        // search form.
                        isCalendarShown = true
                        initCalendar()
                    }
                    SearchCityEvent.Dissmiss -> {
                        findNavController().popBackStack(R.id.baseFlightSearchFragment, false)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * The hint follows isOriginMode, so it needs readBundle to have run first.
     */
    override fun getHint(): String =
        if (isOriginMode) getString(R.string.search_city_or_airport_international_flight_origin) else getString(
            R.string.search_city_or_airport_international_flight_destination
        )

    override fun onCityItemClick(baseCityModel: BaseCityModel) {
        // Assumes every clickable row is an InternationalAirportListResponse.Item; any other
        // BaseCityModel throws ClassCastException.
        val city = (baseCityModel as InternationalAirportListResponse.Item)
        // The selection is stored and pushed to the view model before the pick is recorded in
        // history.
        setSelectedCity(city)
        setRecentHistory(city)
    }

    private fun setSelectedCity(city: InternationalAirportListResponse.Item) {
        if (isOriginMode) {
            // Needs flightSearchParam to be non-null; readBundle can leave it null.
            flightSearchParam!!.originCityModel = city
        } else {
            flightSearchParam!!.destinationCityModel = city
        }
        setupSearchCityService()
    }


    /**
     * Recent cities are unique by name, newest first, and capped at getRecentLimit(). For example,
     * with a cap of 5 and 5 stored, a new city evicts the last entry and goes to index 0. A city
     * already present is not moved.
     */
    private fun setRecentHistory(
        city: InternationalAirportListResponse.Item)
     {
        // Marking the item as a recent row before it is saved makes getRecentCity return it with
        // that view type; this also changes the clicked item itself.
        city.viewType = CityItemViewType.INTERNATIONAL_FLIGHT_RECENT_CITY
        val history = Gson().fromJson(
            AppConfig.getRecentInternationalAirports(),
            InternationalAirportListResponse::class.java
        )
        history?.let {
            // Stored history with an empty list falls through and is replaced by a new list
            // holding only this city.
            if (it.result.items.size > 0) {
                var isExistItem = false

                // Matches by name only and scans the whole list without stopping at a hit.
                for (i in 0 until it.result.items.size) {
                    if (it.result.items[i].name == city.name) {
                        isExistItem = true
                    }
                }
                if (!isExistItem) {
                    // Evicts only when the size equals the cap exactly; a stored list already
                    // longer is not trimmed.
                    if (it.result.items.size == getRecentLimit())
                        it.result.items.removeAt(it.result.items.size - 1)
                    it.result.items.add(0, city)
                }
                // Written back even when the city was already present and nothing changed.
                AppConfig.setRecentInternationalAirports(Gson().toJson(it))
                return
            }
        }
        // No parsable history: a new wrapper is built around a one-item list.
        val data = InternationalAirportListResponse()
        val result = InternationalAirportListResponse.AirportItemsResult()
        val list = ArrayList<InternationalAirportListResponse.Item>()
        list.add(city)
        result.items = list
        data.result = result
        AppConfig.setRecentInternationalAirports(Gson().toJson(data))

    }


    // groups the results by country, then by city, then by the city's airports
    private fun prepareCityForShow(keyword: String, cities: List<InternationalAirportListResponse.Item>): List<BaseCityModel> {
        val list = mutableListOf<InternationalAirportListResponse.Item>()
        // Empty keyword: every item is marked as a popular city, given a display name and an iata
        // copied from iataCode, and the same list is returned unchanged in order.
        if (keyword.isEmpty()) {
            for (i in cities.indices) {
                cities[i].viewType = CityItemViewType.INTERNATIONAL_FLIGHT_POPULAR_CITY
                cities[i].type = CityItemViewType.INTERNATIONAL_FLIGHT_POPULAR_CITY
                cities[i].showName = (getPopularShowName(cities[i],language))
                cities[i].iata = cities[i].iataCode
            }
            return cities

        } else {
            for (i in cities.indices) {
                // Country rows are matched by their English display name, while the loop below
                // gathers cities by country code.
                if (!isCountryAdded(
                        getCountryName(cities[i].city.country.displayName, language),
                        list
                    )
                ) {
                    val country = InternationalAirportListResponse.Item()
                    country.viewType = CityItemViewType.COUNTRY
                    country.type = CityItemViewType.COUNTRY
                    country.showName = (
                        getCountryName(
                            cities[i].city.country.displayName,
                            language
                        )
                    )
                    list.add(country)
                    for (j in cities.indices) {
                        // For each city code, the first item carrying it becomes the city row.
                        if (cities[i].city.country.code == cities[j].city.country.code) {
                            if (!isCityAdded(
                                    cities[j].city.code,
                                    list
                                )
                            ) {
                                cities[j].viewType = CityItemViewType.INTERNATIONAL_FLIGHT_CITY
                                cities[j].type = CityItemViewType.INTERNATIONAL_FLIGHT_CITY
                                cities[j].showName = (
                                    getPopularShowName(
                                        cities[j],
                                        language
                                    )
                                )
                                cities[j].keyword = keyword
                                list.add(cities[j])

                                var airportCount = 0
                                // The first k matching the city is j itself, whose iataCode equals
                                // the last row's, so it is skipped; later matches are compared
                                // with the previous airport, so an airport with the same iataCode
                                // as the one just before it is dropped.
                                for (k in cities.indices) {
                                    if (cities[k].city.code == cities[j].city.code) {
                                        if (list[list.size - 1].iataCode != cities[k].iataCode) {
                                            cities[k].viewType = CityItemViewType.INTERNATIONAL_FLIGHT_AIRPORT
                                            cities[k].type = CityItemViewType.INTERNATIONAL_FLIGHT_AIRPORT
                                            cities[k].showName = (
                                                getPopularShowName(cities[k], language)
                                            )
                                            cities[k].keyword = keyword
                                            list.add(cities[k])
                                            airportCount++
                                        }
                                    }
                                }
                                // a single extra airport is not listed under its city
                                if (airportCount == 1) {
                                    // Example: with airports A, B, C in one city, A becomes the
                                    // city row and B, C follow it; with only A and B, B is removed
                                    // and A stands alone.
                                    list.removeAt(list.size - 1)
                                }
                            }
                        }
                    }

                }
            }
        }
        return list
    }



    private fun isCountryAdded(
        country: String,
        list: List<InternationalAirportListResponse.Item>
    ): Boolean {
        // Linear scan over country rows only; comparing showName means countries without an
        // English name all share the empty string.
        for (i in list.indices) {
            if (list[i].viewType == CityItemViewType.COUNTRY) {
                if (list[i].showName == country)
                    return true
            }
        }
        return false
    }

    private fun isCityAdded(
        cityId: Int,
        list: List<InternationalAirportListResponse.Item>
    ): Boolean {
        // Only city rows are checked, so airport rows with the same city code do not count.
        for (i in list.indices) {
            if (list[i].viewType == CityItemViewType.INTERNATIONAL_FLIGHT_CITY) {
                if (list[i].city.code == cityId)
                    return true
            }
        }
        return false
    }

    private fun getCountryName(
        countryNames: List<InternationalAirportListResponse.DisplayName>,
        language: String
    ): String {
        // Returns the first name in the requested language, or an empty string when none matches.
        countryNames.forEachIndexed { index, displayName ->
            if (displayName.language == language)
                return displayName.value
        }
        return ""
    }

    private fun getPopularShowName(
        cityModel: InternationalAirportListResponse.Item,
        language: String
    ): String {
        var cityName = ""
        var countryName = ""
        // City and country names each fall back to an empty string when no entry matches the
        // language.
        for (displayName in cityModel.city.displayName) {
            if (displayName.language == language) {
                cityName = displayName.value
                break
            }
        }
        for (displayName in cityModel.city.country.displayName) {
            if (displayName.language == language) {
                countryName = displayName.value
                break
            }
        }
        // For example, city Paris, country France and name Orly give "Paris, France - Orly";
        // Locale.ENGLISH fixes the formatting whatever the device locale.
        val format = "%s, %s - %s"
        return String.format(
            Locale.ENGLISH,
            format,
            cityName,
            countryName,
            cityModel.name
        )
    }
}
