package com.dalrorix.app.citySearch.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.hotel.data.api.HotelApi
import com.dalrorix.app.internationalhotel.enums.DestinationType
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The hotel city search: the keyword typed, the places the server suggests for it, and the place
 * picked, which the search screen reads back.
 */
class CitySearchViewModel : ViewModel() {

    var searchText: String = ""

    /** The country picked to search in; empty for none. */
    var selectedCountryCode: String = ""

    /** The kind of place searchCity asks for (a DestinationType value). */
    var destinationType: String = DestinationType.CITY.value

    val selected = MutableLiveData<Suggestion.NestedResult>()

    fun searchCity(keyword: String): LiveData<DataWrapper<Suggestion>> = suggest(keyword, destinationType)

    fun searchInternationalCities(keyword: String): LiveData<DataWrapper<Suggestion>> =
        suggest(keyword, DestinationType.CITY.value)

    private fun suggest(keyword: String, type: String): LiveData<DataWrapper<Suggestion>> {
        searchText = keyword
        val data = MutableLiveData<DataWrapper<Suggestion>>()
        RetrofitClient.getInstance().create(HotelApi::class.java)
            .getSuggestions(keyword, type)
            .enqueue(object : Callback<Suggestion> {
                override fun onResponse(call: Call<Suggestion>, response: Response<Suggestion>) {
                    data.value = if (response.isSuccessful) DataWrapper(response.body())
                    else DataWrapper(null, response.message())
                }

                override fun onFailure(call: Call<Suggestion>, t: Throwable) {
                    data.value = DataWrapper(Exception(t), "")
                }
            })
        return data
    }
}
