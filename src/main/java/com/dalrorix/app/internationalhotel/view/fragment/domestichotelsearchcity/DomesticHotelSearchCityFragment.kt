/*
 * Loads city suggestions for the domestic hotel search from the view model, using the current
 * search-box text. The outcome goes to the base fragment's display helpers, which show an error
 * message, a connection error, a no-results notice or the filtered suggestion list. Labels depend
 * on the result type: cities may be joined with their state, and other types get city and country.
 * The search type depends on whether the search text is empty. Country-code matching keeps only
 * codes equal to the base fragment's own code.
 */
package com.dalrorix.app.internationalhotel.view.fragment.domestichotelsearchcity

import com.dalrorix.app.global.callback.SuggestionCallback
import com.dalrorix.app.global.observer.ObserverWrapper
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import com.dalrorix.app.hotel.model.enums.DestinationType
import com.dalrorix.app.hotel.model.enums.HotelBusinessType
import com.dalrorix.app.hotel.model.enums.ResultType
import com.dalrorix.app.hotel.view.fragment.searchcity.BaseCitySearchFragment
import ir.jalvetix.R

/**
 * Fragment for searching and selecting cities for domestic hotel bookings.
 */
class DomesticHotelSearchCityFragment : BaseCitySearchFragment() {

    override val title: String
        get() = getString(R.string.domestic_hotel_search_city)

    override fun loadSuggestions() {
        viewModel.searchDomesticCities(binding.searchEditText.text.toString())
            .observe(this, ObserverWrapper(object : SuggestionCallback<Suggestion> {
                override fun onError(e: Exception?, errorMessage: String?) {
                    // A null message and an empty message both fall back to the generic
                    // connection-failure string.
                    showErrorMessage(errorMessage?.ifEmpty { getString(R.string.failed_connection) } ?: getString(R.string.failed_connection))
                }

                override fun onSuccess(suggestion: Suggestion?) {
                    // A successful call with no payload is shown as a connection error, not as an
                    // empty result.
                    if (suggestion == null) {
                        showConnectionError(getString(R.string.failed_connection))
                        return
                    }

                    // Both suggestion groups came back empty
                    if (suggestion.result?.get(0)?.result?.size == 0 && suggestion.result?.get(1)?.result?.size == 0) {
                        showNoResults(getString(R.string.no_result_found))
                    } else {
                        // Filtering can leave nothing even when the groups are non-empty, so
                        // emptiness is checked again after filtering.
                        val filteredResults = filterResults(viewModel.searchText, suggestion.result)
                        if (filteredResults.isEmpty()) {
                            showNoResults(getString(R.string.no_result_found))
                        } else {
                            showSuggestions(filteredResults)
                        }
                    }
                }
            }))
    }

    override fun formatSuggestionLabel(nestedResult: Suggestion.NestedResult): String {
        return when (nestedResult.type) {
            ResultType.City.name -> {
                when {
                    // The name and state are joined only when a country is also present, so name
                    // "Shiraz", state "Fars" gives "Shiraz، Fars". If the country is empty, the
                    // bare name is returned from the branch below.
                    nestedResult.country.isNotEmpty() && nestedResult.name.isNotEmpty() -> if (nestedResult.state.isNotEmpty()) "${nestedResult.name}، ${nestedResult.state}" else nestedResult.name
                    nestedResult.country.isNotEmpty() -> nestedResult.country
                    nestedResult.name.isNotEmpty() -> nestedResult.name
                    else -> ""
                }
            }
            else -> {
                when {
                    // Any non-city type is labelled name، city - country, so name A, city B,
                    // country C gives "A، B - C". City and country are inserted as they are, even
                    // when blank.
                    nestedResult.name.isNotEmpty() -> "${nestedResult.name}، ${nestedResult.city} - ${nestedResult.country}"
                    else -> ""
                }
            }
        }
    }

    // The domestic city list is used while nothing has been typed yet
    override fun getSearchTypeValue(): String {
        return if (viewModel.searchText.isEmpty()) {
            DestinationType.DOMESTIC_CITY.value
        } else {
            DestinationType.CITY.value
        }
    }

    override fun getSearchScope(): HotelBusinessType {
        return HotelBusinessType.DOMESTIC
    }

    override fun matchesCountryCode(countryCode: String): Boolean {
        // A code matches only when it equals the base fragment's code, which is the reverse of the
        // international search.
        return countryCode == getCountryCode()
    }
}
