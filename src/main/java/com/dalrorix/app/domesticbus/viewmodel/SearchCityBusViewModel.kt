package com.dalrorix.app.domesticbus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.domesticbus.model.BusStationModel
import com.dalrorix.app.domesticbus.model.SearchCityEvent
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.api.BusApi
import retrofit2.Call
import retrofit2.Response

/**
 * The bus search's city pickers, shared across the bus graph: the request being built, the keyword
 * typed, the city search, and where the pickers go once a city is chosen (after the origin: the
 * destination picker unless one is set; after the destination: the calendar unless a date is set;
 * else back to the form).
 */
class SearchCityBusViewModel : ViewModel() {

    val header = MutableLiveData<Boolean>()
    val keyword = MutableLiveData<String>()
    val busSearch: LiveData<SearchDomesticBusRequest> get() = request
    val event: LiveData<SearchCityEvent?> get() = navigation

    private val request = MutableLiveData<SearchDomesticBusRequest>()

    /** The search form's request, shared with the city pickers: each pick comes back through it. */
    val searchParam: MutableLiveData<SearchDomesticBusRequest> get() = request

    /** A suggested search (cities) the pickers offered, if any. */
    val suggestion = MutableLiveData<SearchDomesticBusRequest?>()

    /** The calendar's day was picked. */
    val dateSelected = MutableLiveData<Boolean>()
    private val navigation = MutableLiveData<SearchCityEvent?>()

    val origin = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) {
                navigation.value = if (request.value?.destination.isNullOrEmpty()) SearchCityEvent.Destinaton else SearchCityEvent.Dissmiss
            }
        }
    }

    val destination = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) {
                navigation.value = if (request.value?.departureDate.isNullOrEmpty()) SearchCityEvent.Calendar else SearchCityEvent.Dissmiss
            }
        }
    }

    fun setRequest(searchRequest: SearchDomesticBusRequest) {
        request.value = searchRequest
    }

    /** A recent search the form applies: its cities become the pickers' state. */
    fun setFromRecent(searchRequest: SearchDomesticBusRequest) {
        request.value = searchRequest
    }

    /** The form swapped its cities (the request's own fields are swapped by the form): the suggestion follows. */
    fun swap(originName: String, destinationName: String) {
        suggestion.value = suggestion.value?.let {
            SearchDomesticBusRequest().apply {
                origin = it.destination
                originShowName = destinationName
                destination = it.origin
                destinationShowName = originName
                departureDate = it.departureDate
            }
        }
    }

    /** Forgets the suggestion and day picked so far. */
    fun clear() {
        suggestion.value = null
        dateSelected.value = false
    }

    /** One page of the cities the filter matches: the reply, or the failed call's exception and message. */
    fun search(filter: String, pageNumber: Int, pageSize: Int): LiveData<DataWrapper<BusStationModel?>> {
        val result = MutableLiveData<DataWrapper<BusStationModel?>>()
        RetrofitClient.getInstance().create(BusApi::class.java).searchCities(filter, pageNumber, pageSize)
            .enqueue(object : ApiCallback<BusStationModel>() {
                override fun onResponse(call: Call<BusStationModel>, response: Response<BusStationModel>, message: String) {
                    val body = response.body()
                    result.postValue(if (body != null || response.isSuccessful) DataWrapper(body) else DataWrapper(IllegalStateException(message), message))
                }

                override fun onFailure(call: Call<BusStationModel>, t: Throwable, message: String) {
                    result.postValue(DataWrapper(Exception(t), message))
                }
            })
        return result
    }
}
