package com.dalrorix.app.pax.countrysearch.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalrorix.app.pax.countrysearch.data.datasource.remote.CountrySearchApi
import com.dalrorix.app.pax.countrysearch.domain.model.CountryModel
import kotlinx.coroutines.launch

/**
 * The country list of the country search: loaded once from the server, then narrowed to the
 * countries whose name, in any language, starts with what the user typed.
 */
class CountrySearchViewModel(private val api: CountrySearchApi) : ViewModel() {

    val paxList = MutableLiveData<List<CountryModel>>()
    val isLoading = MutableLiveData(false)
    private var countries: List<CountryModel> = emptyList()
    private var query = ""

    fun getCountryList() {
        isLoading.value = true
        viewModelScope.launch {
            try {
                countries = api.getCountries().result?.map { it.toModel() }.orEmpty()
            } catch (e: Exception) {
                countries = emptyList()
            }
            isLoading.value = false
            search(query)
        }
    }

    fun search(query: String) {
        this.query = query.trim()
        paxList.value = countries.filter { country ->
            (listOf(country.name) + country.displayName.map { it.value })
                .any { it.startsWith(this.query, ignoreCase = true) }
        }
    }
}
