/*
 * Loads city suggestions for the international hotel search from the view model, using the current
 * search-box text. The outcome goes to the base fragment's helpers, which show errors, a
 * no-results notice or the filtered list. City labels join the name with the country, and other
 * types show only the name. The search type is the city value whatever has been typed.
 * Country-code matching accepts only codes that differ from the base fragment's own code.
 */
package com.dalrorix.app.internationalhotel.view.fragment.internationalhotelsearchcity

import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import com.dalrorix.app.internationalhotel.enums.DestinationType
import com.dalrorix.app.internationalhotel.enums.LocationType
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.hotel.view.fragment.searchcity.BaseCitySearchFragment
import ir.jalvetix.R

/**
 * Fragment for searching and selecting cities for international hotel bookings.
 *
 * Only suggestions whose country code differs from the domestic one are accepted.
 */
class InternationalHotelSearchCityFragment : BaseCitySearchFragment() {

    override val title: String
        get() = getString(R.string.international_hotel_search_city)

    override fun loadSuggestions() {
        viewModel.searchInternationalCities(binding.searchEditText.text.toString())
            .observe(this, CallbackObserver(object : ResultCallback<Suggestion> {
                override fun onError(e: Exception?, errorMessage: String?) {
                    // A null message and an empty message both fall back to the generic
                    // connection-failure string.
                    showErrorMessage(errorMessage?.ifEmpty { getString(R.string.failed_connection) } ?: getString(R.string.failed_connection))
                }

                override fun onSuccess(suggestion: Suggestion?) {
                    if (suggestion == null) {
                        showConnectionError(getString(R.string.failed_connection))
                        return
                    }

                    // Both suggestion groups came back empty
                    if (suggestion.result?.getOrNull(0)?.result?.size == 0 && suggestion.result?.getOrNull(1)?.result?.size == 0) {
                        showNoResults(getString(R.string.no_result_found))
                    } else {
                        val filteredResults = filterResults(viewModel.searchText, suggestion.result)
                        // Filtering can still leave nothing, and that case gets the same
                        // no-results message.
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
            LocationType.City.name -> {
                when {
                    // For example, name "Paris" and country "France" give "Paris، France",
                    // separated by the Arabic comma.
                    nestedResult.country.isNotEmpty() && nestedResult.name.isNotEmpty() -> "${nestedResult.name}، ${nestedResult.country}"
                    nestedResult.country.isNotEmpty() -> nestedResult.country
                    nestedResult.name.isNotEmpty() -> nestedResult.name
                    else -> ""
                }
            }
            else -> {
                when {
                    // Non-city types show the bare name, unlike the domestic labels, which add
                    // city and country.
                    nestedResult.name.isNotEmpty() -> nestedResult.name
                    else -> ""
                }
            }
        }
    }

    override fun getSearchTypeValue(): String {
        // Unlike the domestic search, this type does not switch when the search text is empty.
        return DestinationType.CITY.value
    }

    override fun getSearchScope(): HotelBusinessType {
        return HotelBusinessType.INTERNATIONAL
    }

    override fun matchesCountryCode(countryCode: String): Boolean {
        // This is the inverse of the domestic check: any code different from the base fragment's
        // code matches.
        return countryCode != getCountryCode()
    }
}
