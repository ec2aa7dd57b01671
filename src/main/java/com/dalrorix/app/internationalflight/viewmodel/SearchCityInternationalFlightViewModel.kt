package com.dalrorix.app.internationalflight.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.domesticbus.model.SearchCityEvent
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.response.internationalflight.InternationalAirportListResponse
import com.dalrorix.app.helper.retrofit.service.FlightDetailService
import com.dalrorix.app.internationalflight.model.SearchInternationalFlightRequest
import retrofit2.Call
import retrofit2.Response

/**
 * The international flight search's airport pickers, shared across the flight graph: the request
 * being built, the keyword typed, the airport search, and where the pickers go once an airport is
 * chosen (after the origin: the destination picker unless one is set; after the destination: the
 * calendar unless a date is set; else back to the form).
 */
class SearchCityInternationalFlightViewModel : ViewModel() {

    val isOriginSearch = MutableLiveData<Boolean>()
    val keyword = MutableLiveData<String>()
    val searchRequest: LiveData<SearchInternationalFlightRequest> get() = request
    val searchCityEvent: LiveData<SearchCityEvent> get() = navigation

    private val request = MutableLiveData<SearchInternationalFlightRequest>()
    private val navigation = MutableLiveData<SearchCityEvent>()

    val originSelected = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) {
                navigation.value = if (request.value?.destinationCityModel == null) SearchCityEvent.Destinaton else SearchCityEvent.Dissmiss
            }
        }
    }

    val destinationSelected = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) {
                navigation.value = if (request.value?.departureDate.isNullOrEmpty()) SearchCityEvent.Calendar else SearchCityEvent.Dissmiss
            }
        }
    }

    fun updateSearchRequest(model: SearchInternationalFlightRequest) {
        request.value = model
    }

    /** One page of the airports the query names: the reply, or the failed call's exception and message. */
    fun searchCity(query: String, page: Int, size: Int): LiveData<DataWrapper<InternationalAirportListResponse?>> {
        val result = MutableLiveData<DataWrapper<InternationalAirportListResponse?>>()
        RetrofitClient.getInstance().create(FlightDetailService::class.java).searchAirports(query, page, size)
            .enqueue(object : ApiCallback<InternationalAirportListResponse>() {
                override fun onResponse(call: Call<InternationalAirportListResponse>, response: Response<InternationalAirportListResponse>, message: String) {
                    val body = response.body()
                    result.postValue(if (body != null) DataWrapper(body) else DataWrapper(IllegalStateException(message), message))
                }

                override fun onFailure(call: Call<InternationalAirportListResponse>, t: Throwable, message: String) {
                    result.postValue(DataWrapper(Exception(t), message))
                }
            })
        return result
    }
}
