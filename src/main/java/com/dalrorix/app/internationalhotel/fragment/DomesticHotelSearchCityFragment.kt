/*
 * Specializes the shared city search screen for domestic hotels by supplying the hint, destination
 * type, business type, country check and suggestion labels. A search sends the keyword field's
 * text to citySearchViewModel and observes the returned live data. The result is routed one of
 * three ways. A null result shows a connection failure. Two empty result groups, or an empty
 * mapped list, show the no-result view. Anything else goes to showCities. mapSuggestionsToCities
 * turns the raw groups into cities using the selected country code, and getCityShowName builds one
 * suggestion's label.
 */
package com.dalrorix.app.internationalhotel.fragment

import com.dalrorix.app.global.callback.ResultCallback
import com.dalrorix.app.global.observer.CallbackObserver
import com.dalrorix.app.internationalhotel.enums.DestinationType
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType
import com.dalrorix.app.internationalhotel.enums.LocationType
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import ir.jalvetix.R

class DomesticHotelSearchCityFragment : BaseHotelSearchCityFragment() {

    /**
     * The check is exact string equality with getDomesticCountryCode(), so any difference in case
     * or spacing gives false.
     */
    override fun getInternationalOrDomesticCondition(countryCode: String): Boolean {
        return countryCode == getDomesticCountryCode()
    }

    /**
     * With no country selected the search targets domestic cities. Once a country code is set, it
     * uses the generic city type.
     */
    override fun getDestinationType(): String {
        return if (citySearchViewModel.selectedCountryCode.isEmpty()) {
            DestinationType.DOMESTIC_CITY.value
        } else {
            DestinationType.CITY.value
        }
    }

    override fun getHint(): String {
        return getString(R.string.domestic_hotel_search_city)
    }

    /**
     * A city with both country and name shows "name، state", or the name alone without a state. A
     * city with only a country shows the country, and one with only a name shows the name. Other
     * types show "name، city - country" when named. Everything else yields an empty string.
     */
    override fun getCityShowName(nestedResult: Suggestion.NestedResult): String {
        var resultString = ""
        // Compares against the enum constant's name, so the type string must match that spelling
        // exactly.
        if (nestedResult.type == LocationType.City.name) {
            resultString = if (nestedResult.country.isNotEmpty() && nestedResult
                    .name.isNotEmpty()
            ) {
                // The country is required on this branch but never appears in the label.
                if (nestedResult.state.isNotEmpty()) String.format("%s، %s", nestedResult.name, nestedResult.state) else nestedResult.name
            } else if (nestedResult.country.isNotEmpty()) {
                nestedResult.country
            } else if (nestedResult.name.isNotEmpty()) {
                nestedResult.name
            } else {
                ""
            }
        } else if (nestedResult.name.isNotEmpty()) {
            // City and country are inserted without checks, so empty values still keep their
            // separators around them.
            resultString = String.format("%s، %s - %s", nestedResult.name, nestedResult.city, nestedResult.country)
        }
        return resultString
    }

    override fun setupSearchCityService() {
        // Each call runs a new query with the current keyword text and attaches a new observer
        // tied to this fragment's lifecycle.
        citySearchViewModel.searchCity(fragmentSearchCityBinding.keyword.text.toString())
            .observe(this, CallbackObserver(object : ResultCallback<Suggestion> {
                override fun onSuccess(result: Suggestion?) {
                    // A successful callback with no payload is treated the same as a network
                    // failure.
                    if (result == null) {
                        showFailedConnection(getString(R.string.failed_connection))
                    // both the first and the second result group came back empty
                    } else if (result.result != null && result.result.getOrNull(0) != null && result.result[0].result != null && result.result[0].result.size == 0 && result
                            .result.getOrNull(1) != null && result.result[1].result != null && result
                            .result[1].result.size == 0
                    ) {
                        showNoResult(getString(R.string.no_result_found))
                    } else {
                        // Also reached when result.result is null, has fewer than two groups, or
                        // has any non-empty group. The mapper then works from whatever groups
                        // exist.
                        val cities = mapSuggestionsToCities(citySearchViewModel.selectedCountryCode, result.result)
                        // Non-empty groups can still map to nothing, so the mapped count gets its
                        // own no-result check.
                        if (cities.size == 0) {
                            showNoResult(getString(R.string.no_result_found))
                        } else {
                            showCities(cities)
                        }
                    }
                }

                override fun onError(error: Exception?, errorMessage: String?) {
                    // A null or empty server message falls back to the generic connection failure
                    // text.
                    showError(if (errorMessage.isNullOrEmpty()) getString(R.string.failed_connection) else errorMessage)
                }
            }))
    }

    override fun getHotelBusiness(): HotelBusinessType {
        return HotelBusinessType.DOMESTIC
    }
}
