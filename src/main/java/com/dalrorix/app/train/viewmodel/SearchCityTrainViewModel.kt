package com.dalrorix.app.train.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.domesticbus.model.SearchCityEvent
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.response.train.CityTrainResponse
import com.dalrorix.app.helper.retrofit.service.TrainService
import com.dalrorix.app.train.model.SearchTrainRequest
import retrofit2.Call
import retrofit2.Response

/**
 * The train search's station pickers, shared across the train graph: the request being built, the
 * keyword typed, the station search, and where the pickers go once a station is chosen (after the
 * origin: the destination picker unless one is set; after the destination: the calendar unless a
 * date is set; else back to the form).
 */
class SearchCityTrainViewModel : ViewModel() {

    private val request = MutableLiveData<SearchTrainRequest>()
    private val keyword = MutableLiveData<String>()
    private val origin = MutableLiveData<Boolean>()
    private val navigation = MutableLiveData<SearchCityEvent>()
    private val originOpen = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) {
                navigation.value = if (request.value?.destination.isNullOrEmpty()) SearchCityEvent.Destinaton else SearchCityEvent.Dissmiss
            }
        }
    }
    private val destinationOpen = object : MutableLiveData<Boolean>() {
        override fun setValue(value: Boolean?) {
            super.setValue(value)
            if (value == true) {
                navigation.value = if (request.value?.departureDate.isNullOrEmpty()) SearchCityEvent.Calendar else SearchCityEvent.Dissmiss
            }
        }
    }

    /** The request the pickers build, as the search form reads and sets it. */
    val searchRequest: MutableLiveData<SearchTrainRequest> get() = request

    /** Whether the form's date is chosen; a change of trip kind clears it. */
    val isDateSelected = MutableLiveData<Boolean>()

    /** The station the pickers suggested, if any. */
    val suggestedCity = MutableLiveData<String>()

    /** The last swap of the route on the form: the origin and destination before it. */
    val direction = MutableLiveData<Pair<String, String>>()

    fun changeDirection(origin: String, destination: String) {
        direction.value = origin to destination
    }

    /** A recent search filled the form, dates included. */
    fun onRecentSearchApplied() {
        isDateSelected.value = true
    }

    fun isOrigin(): MutableLiveData<Boolean> = origin

    fun searchRequest(): LiveData<SearchTrainRequest> = request

    fun setSearchRequest(searchRequest: SearchTrainRequest) {
        request.value = searchRequest
    }

    fun keyword(): MutableLiveData<String> = keyword

    fun originOpen(): MutableLiveData<Boolean> = originOpen

    fun destinationOpen(): MutableLiveData<Boolean> = destinationOpen

    fun navigation(): LiveData<SearchCityEvent> = navigation

    /** The stations matching the keyword: the reply, or the failed call's exception and message. */
    fun searchCities(keyword: String): LiveData<DataWrapper<CityTrainResponse?>> {
        val result = MutableLiveData<DataWrapper<CityTrainResponse?>>()
        RetrofitClient.getInstance().create(TrainService::class.java).searchStations(keyword)
            .enqueue(object : ApiCallback<CityTrainResponse>() {
                override fun onResponse(call: Call<CityTrainResponse>, response: Response<CityTrainResponse>, message: String) {
                    val body = response.body()
                    result.postValue(if (body != null || response.isSuccessful) DataWrapper(body) else DataWrapper(IllegalStateException(message), message))
                }

                override fun onFailure(call: Call<CityTrainResponse>, t: Throwable, message: String) {
                    result.postValue(DataWrapper(Exception(t), message))
                }
            })
        return result
    }
}
