package com.dalrorix.app.domesticflight.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.domesticbus.model.SearchCityEvent
import com.dalrorix.app.domesticflight.model.DomesticFlightSearchRequestModel
import com.dalrorix.app.domesticflight.repository.model.ResponseCity
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.api.DomesticFlightApi
import retrofit2.Call
import retrofit2.Response

/**
 * The domestic flight search's city pickers, shared across the flight graph: the request being
 * built, the keyword typed, the city search, and where the pickers go once a city is chosen (after
 * the origin: the destination picker unless one is set; after the destination: the calendar unless
 * a date is set; else back to the form).
 */
class SearchCityDomesticFlightViewModel : ViewModel() {

    val originFlag = MutableLiveData<Boolean>()
    val keyword = MutableLiveData<String>()
    val flightModel: LiveData<DomesticFlightSearchRequestModel> get() = request
    val events: LiveData<SearchCityEvent> get() = navigation

    private val request = MutableLiveData<DomesticFlightSearchRequestModel>()
    private val navigation = MutableLiveData<SearchCityEvent>()

    val originSelected = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) {
                navigation.value = if (request.value?.destination.isNullOrEmpty()) SearchCityEvent.Destinaton else SearchCityEvent.Dissmiss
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

    fun setFlightModel(model: DomesticFlightSearchRequestModel) {
        request.value = model
    }

    /** The cities matching the keyword: the reply, or the failed call's exception and message. */
    fun searchCity(keyword: String): LiveData<DataWrapper<ResponseCity>> {
        val result = MutableLiveData<DataWrapper<ResponseCity>>()
        RetrofitClient.getInstance().create(DomesticFlightApi::class.java).searchCities(keyword)
            .enqueue(object : ApiCallback<ResponseCity>() {
                override fun onResponse(call: Call<ResponseCity>, response: Response<ResponseCity>, message: String) {
                    val body = response.body()
                    result.postValue(if (body != null || response.isSuccessful) DataWrapper(body) else DataWrapper(IllegalStateException(message), message))
                }

                override fun onFailure(call: Call<ResponseCity>, t: Throwable, message: String) {
                    result.postValue(DataWrapper(Exception(t), message))
                }
            })
        return result
    }
}
