/*
 * Lets the user search for an international flight's origin or destination city or airport, and
 * records the chosen item in the flight search request shared through the navigation-graph view
 * model. initViews reads the request and the origin flag from the arguments. searchCities asks the
 * repository for suggestions and turns the response into popular-city rows or country, city and
 * airport rows before handing them to showCities. onCitySelected writes the choice into
 * searchRequest, pushes it through observeData and updates the recent-cities JSON that
 * getRecentCities reads. navigateBackPending is set by a calendar result or the Calendar step, and
 * x0 consumes it to pop back to the base flight search screen.
 */
package com.dalrorix.app.internationalflight.view.fragment.internationalflightsearchcity

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import bq.BaseSearchFragment
import bw.InternationalFlightViewModel
import com.google.android.material.textfield.TextInputEditText
import com.dalrorix.app.global.repository.enums.CityItemViewType
import com.dalrorix.app.global.repository.enums.LanguageKeyType
import com.dalrorix.app.global.repository.model.BaseCityModel
import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse
import com.dalrorix.app.internationalflight.repository.model.SearchInternationalFlightRequest
import f90.BundleKeys
import ir.jalvetix.R
import jl.FlightSearchStep
import jr.PreferencesHelper
import wk.FragmentSearchInternationalFlightCityAndCalenderBinding
import wq.ResponseCallback
import yq.ResponseObserver
import zb.JsonConverter
import java.util.Locale

class InternationalFlightSearchCityFragment : BaseSearchFragment() {

    /**
     * Scoped to the R.id.flight navigation graph, so every fragment in that graph gets the same
     * instance and sees the same search request and step.
     */
    val viewModel: InternationalFlightViewModel by navGraphViewModels(R.id.flight)

    /**
     * Replaced in initViews by the argument, which may be null; onCitySelected dereferences it
     * with !!, so a selection needs a request to have been passed in.
     */
    var searchRequest: SearchInternationalFlightRequest? = SearchInternationalFlightRequest()

    /**
     * The query always asks for the first page, with pageSize as the page length.
     */
    val pageNumber = 1
    /**
     * Stays true until the first handleBackPress call has scheduled the keyboard; later calls run
     * a search instead.
     */
    var showKeyboardPending = true
    val pageSize = 10
    /**
     * Picks which displayName entry supplies city and country names in the result rows and in
     * formatCityName.
     */
    val languageKey: String = LanguageKeyType.EN_US.label
    /**
     * Set when a calendar result arrives or the search step becomes Calendar; x0 pops back and
     * clears it.
     */
    var navigateBackPending = false
    /**
     * Runs the delayed keyboard tasks; o0 removes everything queued on it.
     */
    var handler: Handler = Handler()


    override fun B0(view: View) {
        // Show the keyboard on the search field once the view has settled.
        handler.postDelayed({
            // The 300 ms delay lets the view settle before focus is requested, so the keyboard
            // request has a focused field.
            val searchInput = binding.editTextSearch as TextInputEditText
            searchInput.requestFocus()
            val inputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT)
        }, 300)

        // The value itself is ignored: any emission under KEY_CALENDER_RESULT only marks a pending
        // return, which x0 carries out. With no current back stack entry, nothing is observed.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any>("KEY_CALENDER_RESULT")?.observe(this) {
                navigateBackPending = true
            }

    }

    /**
     * Pushes the local search request and the origin or destination flag into the shared view
     * model, then reacts to step changes that other screens may set.
     */
    override fun observeData() {
        searchRequest?.let { viewModel.searchRequest.m(it) }

        if (isOrigin) viewModel.originSelected.m(true)
        else viewModel.destinationSelected.m(true)

        // Destinaton switches this screen to destination mode, Calendar defers the pop to x0 and
        // Dissmiss pops at once; any other step does nothing here.
        viewModel.searchStep.observe(viewLifecycleOwner) { step ->
            when (step) {
                FlightSearchStep.Destinaton -> {
                    isOrigin = false
                }

                FlightSearchStep.Calendar -> {
                    navigateBackPending = true
                }

                FlightSearchStep.Dissmiss -> {
                    findNavController().popBackStack()
                }
            }
        }
    }

    override fun getScreenTitle() = if (isOrigin) getString(R.string.search_city_or_airport_international_flight_origin) else getString(R.string.search_city_or_airport_international_flight_destination)

    /**
     * With an empty search and two recent cities the result is header (unless headerOnlyWhenEmpty
     * and not empty), "recent" title, the two recent cities, "popular" title, then the given list.
     * With a non-empty search only the optional header precedes the list.
     */
    override fun buildListItems(list: ArrayList<BaseCityModel>): ArrayList<BaseCityModel> {
        // Reset on each build so it is true only when this call added the header in the
        // empty-search-only mode.
        this.headerAdded = false
        val listItemsCity = ArrayList<BaseCityModel>()
        if (!this.headerOnlyWhenEmpty)
            listItemsCity.add(createHeaderItem())

        if (isSearchEmpty()) {
            if (this.headerOnlyWhenEmpty) {
                this.headerAdded = true
                listItemsCity.add(createHeaderItem())
            }

            // Recent cities are read and parsed from preferences twice per build, once for the
            // check and once for the rows.
            if (getRecentCities().isNotEmpty()) {
                val title = getString(R.string.recent_search)
                listItemsCity.add(createTitleItem(title.toString()))
                listItemsCity.addAll(getRecentCities())
            }
            val title = getString(R.string.popular_cities)
            listItemsCity.add(createTitleItem(title.toString()))
        }
        listItemsCity.addAll(list)
        return listItemsCity
    }

    /**
     * Routes the header action through the activity's back dispatcher, so it reaches the callback
     * registered in initViews.
     */
    override fun setupClickListeners() {
        (binding.layoutHeader as FragmentSearchInternationalFlightCityAndCalenderBinding).imageViewAction.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun initViews() {
        searchRequest = arguments?.getParcelable(BundleKeys.SEARCH_REQUEST)

        // With no arguments the screen is in origin mode; with arguments but no IS_ORIGIN key it
        // is in destination mode.
        isOrigin = arguments?.getBoolean(BundleKeys.IS_ORIGIN, false) ?: true

        viewModel.isOrigin.m(isOrigin)

        (binding.layoutHeader as FragmentSearchInternationalFlightCityAndCalenderBinding).textViewOrigin.text =
            viewModel.searchRequest.value?.originCityModel?.name

        // Destination mode shows a close icon on the header action and fades it in.
        if (!isOrigin) {
            (binding.layoutHeader as FragmentSearchInternationalFlightCityAndCalenderBinding).imageViewAction.setImageResource(R.drawable.ic_close)
            val anim: Animation = AnimationUtils.loadAnimation(
                requireActivity(),
                R.anim.fade_in
            )
            (binding.layoutHeader as FragmentSearchInternationalFlightCityAndCalenderBinding).imageViewAction.startAnimation(anim)
        }
        // Tied to the view lifecycle, so the callback goes away with the view; while active, back
        // simply pops this screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            })
    }

    override fun handleBackPress() {
        if (showKeyboardPending) {
            // Show the keyboard on the search field once the view has settled.
            handler.postDelayed({
                val searchInput = binding.editTextSearch as TextInputEditText
                searchInput.requestFocus()
                val inputMethodManager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                inputMethodManager?.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT)
            }, 300)

            showKeyboardPending = false
        } else {
            searchCities()
        }
    }

    /**
     * Returns the stored recent list, or an empty list when parsing the stored JSON or reaching
     * its items gives null.
     */
    fun getRecentCities(): List<BaseCityModel> {
        return JsonConverter().fromJson(
            InternationalAirportListResponse::class.java,
            PreferencesHelper.getPreferences().getString(
                "recentCityInternationalFlightV2",
                ""
            )
        )?.result?.items
            ?: listOf()
    }


    /**
     * Publishes the raw text to the view model, then requests suggestions and renders them through
     * the callback.
     */
    fun searchCities() {
        var searchText = (binding.editTextSearch as TextInputEditText).text.toString()
        viewModel.searchText.m(searchText)

        // An empty field becomes a single space, so the query still has a value and the blank
        // branch below renders popular cities.
        if (searchText.isEmpty())
            searchText = " "

        // For input par the query becomes q={ct:"par"}; the text is inserted as typed.
        val searchQueryText = "q={ct:\"FILTER_KEY\"}"
            .replace(
                "FILTER_KEY",
                searchText
            )
        val citiesLiveData = viewModel.repository.suggestCitiesInternationalFlightsV2(
            searchQueryText,
            pageNumber,
            pageSize
        )

        val callback = object : ResponseCallback<InternationalAirportListResponse> {
            override fun onError(errorMessage: String?) {
                // A null or empty error message falls back to the connection-failure text.
                val message = if (errorMessage.isNullOrEmpty()) getString(R.string.failed_connection) else errorMessage
                showMessage(message, true)
                setLoading(false)
            }

            override fun onSuccess(internationalFlightCityModel: InternationalAirportListResponse?) {
                if (internationalFlightCityModel == null) {
                    val message = getString(R.string.failed_connection)
                    showMessage(message, true)
                    setLoading(false)
                } else if (internationalFlightCityModel.isSuccess && internationalFlightCityModel.result != null && internationalFlightCityModel.result.items != null) {
                    val isNotFound = internationalFlightCityModel.result.items.size == 0
                    if (isNotFound) {
                        val message = getString(R.string.no_result_found)
                        showMessage(message, true)
                        setLoading(false)
                    } else {
                        var temp: List<InternationalAirportListResponse.Item> =
                            internationalFlightCityModel.result.items
                        val tempDestination =
                            ArrayList<InternationalAirportListResponse.Item>()

                        // isBlank covers both the substituted space and whitespace the user typed,
                        // so either gives the flat popular list.
                        when (searchText.isBlank()) {
                            true -> {
                                // Each item becomes a popular-city row with its formatted name,
                                // and iata is copied from iataCode.
                                for (i in 0 until temp.size) {
                                    temp[i].viewType =
                                        CityItemViewType.INTERNATIONAL_FLIGHT_POPULAR_CITY
                                    temp[i].type =
                                        CityItemViewType.INTERNATIONAL_FLIGHT_POPULAR_CITY
                                    temp[i].showName =
                                        formatCityName(
                                            temp[i],
                                            languageKey
                                        )
                                    temp[i].iata = temp[i].iataCode
                                }
                            }

                            // Groups results as country header, city row, airport rows. Example:
                            // A1 and A2 in city X and A3 in city Y, all in one country, give
                            // header, A1 as city row, A3 as city row. A2 is added as X's only
                            // airport and then removed. With three results in X, the other two
                            // stay as airport rows under A1.
                            false -> {
                                for (i in 0 until temp.size) {
                                    val countryName =
                                        temp[i].city.country.displayName.firstOrNull { it.language == languageKey }?.value ?: ""

                                    var countryFound = false

                                    // A country header is matched by its display name, so each
                                    // named country gets one header even when its items are spread
                                    // through the results.
                                    for (j in 0 until tempDestination.size) {
                                        if (tempDestination[j].viewType == CityItemViewType.COUNTRY && tempDestination[j].showName == countryName) {
                                            countryFound = true
                                            break
                                        }
                                    }

                                    if (!countryFound) {
                                        val countryItem =
                                            InternationalAirportListResponse.Item()
                                        countryItem.viewType =
                                            CityItemViewType.COUNTRY
                                        countryItem.type =
                                            CityItemViewType.COUNTRY
                                        countryItem.showName =
                                            temp[i].city.country.displayName.firstOrNull { it.language == languageKey }?.value ?: ""
                                        tempDestination.add(countryItem)

                                        // Items of the same country are gathered by country code
                                        // in result order, so the first item of each city becomes
                                        // that city's row.
                                        for (k in 0 until temp.size) {
                                            if (temp[i].city.country.code == temp[k].city.country.code) {
                                                val cityCode = temp[k].city.code
                                                var cityAdded = false

                                                // The city row for each city code is added once;
                                                // later items of that city are skipped here and only
                                                // appear through the airport loop.
                                                for (l in tempDestination.indices) {
                                                    if (tempDestination[l].viewType == CityItemViewType.INTERNATIONAL_FLIGHT_CITY &&
                                                        tempDestination[l].city.code == cityCode
                                                    ) {
                                                        cityAdded = true
                                                        break
                                                    }
                                                }

                                                if (!cityAdded) {
                                                    temp[k].viewType =
                                                        CityItemViewType.INTERNATIONAL_FLIGHT_CITY
                                                    temp[k].type =
                                                        CityItemViewType.INTERNATIONAL_FLIGHT_CITY
                                                    temp[k].showName =
                                                        formatCityName(
                                                            temp[k],
                                                            languageKey
                                                        )
                                                    temp[k].keyword = searchText

                                                    tempDestination.add(temp[k])
                                                    var airportCount = 0

                                                    for (m in 0 until temp.size) {
                                                        // The check against the last added row's iataCode
                                                        // skips the city row itself and an airport just
                                                        // added. Matching items are mutated in place, so
                                                        // their types change even if removed below.
                                                        if (temp[m].city.code == temp[k].city.code && tempDestination[tempDestination.size - 1].iataCode != temp[m].iataCode
                                                        ) {
                                                            tempDestination.add(
                                                                temp[m].apply {
                                                                    viewType =
                                                                        CityItemViewType.INTERNATIONAL_FLIGHT_AIRPORT
                                                                    type =
                                                                        CityItemViewType.INTERNATIONAL_FLIGHT_AIRPORT
                                                                    showName =
                                                                        formatCityName(
                                                                            temp[m],
                                                                            languageKey
                                                                        )
                                                                    keyword = searchText
                                                                })
                                                            airportCount++
                                                        }
                                                    }

                                                    // A city with a single extra airport row loses that
                                                    // row and is shown by its city row alone.
                                                    if (airportCount == 1) {
                                                        tempDestination.removeAt(tempDestination.size - 1)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Rows are reused response items plus new country headers, so the
                                // list is rendered as BaseCityModel values.
                                temp = tempDestination
                            }
                        }
                        showCities(temp.toMutableList<BaseCityModel>())
                    }
                } else if (internationalFlightCityModel.error != null) {
                    // A service error message is shown when present; otherwise the generic
                    // service-failure text is shown.
                    val message = if (!internationalFlightCityModel.error.message.isNullOrEmpty()) {
                        internationalFlightCityModel.error.message
                    } else {
                        getString(R.string.false_service)
                    }
                    showMessage(message, true)
                    setLoading(false)
                } else {
                    val message = getString(R.string.false_service)
                    showMessage(message, true)
                    setLoading(false)
                }
            }
        }
        // The repository LiveData is observed with the fragment as owner, and ResponseObserver
        // forwards to the callback above.
        citiesLiveData.observe(this, ResponseObserver(callback))
    }

    override fun onCitySelected(baseCityModel: BaseCityModel) {
        // Only InternationalAirportListResponse.Item rows can be selected; any other model type
        // throws here.
        val internationalAirportItem =
            baseCityModel as InternationalAirportListResponse.Item

        if (isOrigin) searchRequest!!.originCityModel = internationalAirportItem
        else searchRequest!!.destinationCityModel = internationalAirportItem

        // Re-pushes the request so the shared view model holds the new origin or destination.
        observeData()

        // The clone is the stored copy and is the one given the recent-city view type.
        val recentAirportItem =
            internationalAirportItem.clone() as InternationalAirportListResponse.Item
        recentAirportItem.viewType =
            CityItemViewType.INTERNATIONAL_FLIGHT_RECENT_CITY

        val internationalFlightCityModel =
            JsonConverter().fromJson(
                InternationalAirportListResponse::class.java,
                PreferencesHelper.getPreferences().getString(
                    "recentCityInternationalFlightV2",
                    ""
                )
            )

        // Matching is by name: an item already stored leaves the list unchanged, but it is still
        // written back. A new item goes to the front, and when the list already holds
        // maxRecentCities items the last one is dropped first.
        if (internationalFlightCityModel != null && internationalFlightCityModel.result.items.size > 0) {
            var isAdded = false
            for (i in 0 until internationalFlightCityModel.result.items.size) {
                if (internationalFlightCityModel.result.items[i].name == internationalAirportItem.name) {
                    isAdded = true
                }
            }
            if (!isAdded) {
                if (internationalFlightCityModel.result.items.size == maxRecentCities) {
                    internationalFlightCityModel.result.items.removeAt(internationalFlightCityModel.result.items.size - 1)
                }
                internationalFlightCityModel.result.items.add(
                    0,
                    recentAirportItem
                )
            }

            // The serialized list is passed under the key that getRecentCities reads.
            com.uxcam.internals.d_2.i(
                "recentCityInternationalFlightV2",
                JsonConverter().toJson(internationalFlightCityModel)
            )
        } else {
            // With no usable stored list, a new response is built that holds only the selected
            // item.
            val internationalFlightCityModel =
                InternationalAirportListResponse()
            val airportItemsResult =
                InternationalAirportListResponse.AirportItemsResult()
            val items = ArrayList<InternationalAirportListResponse.Item>()
            items.add(recentAirportItem)
            airportItemsResult.items = items
            internationalFlightCityModel.result = airportItemsResult

            com.uxcam.internals.d_2.i(
                "recentCityInternationalFlightV2",
                JsonConverter().toJson(
                    internationalFlightCityModel
                )
            )
        }
    }

    /**
     * Cancels any keyboard task still queued so it cannot run after this point.
     */
    override fun o0() {
        handler.removeCallbacksAndMessages(null)
        E = true

    }

    override fun x0() {
        E = true
        // Pops to baseFlightSearchFragment and keeps it on the stack (inclusive is false), then
        // clears the flag so the pop happens once.
        if (navigateBackPending) {
            findNavController().popBackStack(R.id.baseFlightSearchFragment, false)
            navigateBackPending = false
        }
    }

    companion object {

        const val DEFAULT_CITY_TYPE = 0

        /**
         * With city Paris, country France and name Charles de Gaulle, it returns "Paris, France -
         * Charles de Gaulle". A missing language entry leaves that part empty, as in ", France -
         * Charles de Gaulle". Locale.ENGLISH fixes the format regardless of device locale.
         */
        fun formatCityName(
            item: InternationalAirportListResponse.Item,
            languageKey: String,
        ): String {

            var city = ""
            // The first displayName entry in languageKey wins; later entries in the same language
            // are ignored.
            for (i in 0 until item.city
                .displayName.size
            ) {
                if (item.city
                        .displayName[i].language == languageKey
                ) {
                    city = item.city
                        .displayName[i].value
                    break
                }
            }

            var country = ""
            for (j in 0 until item.city
                .country.displayName.size
            ) {
                if (item.city
                        .country.displayName[j].language == languageKey
                ) {
                    country =
                        item.city.country.displayName[j].value
                    break
                }
            }
            return String.format(
                Locale.ENGLISH,
                "%s, %s - %s",
                city,
                country,
                item.name
            )
        }
    }
}
