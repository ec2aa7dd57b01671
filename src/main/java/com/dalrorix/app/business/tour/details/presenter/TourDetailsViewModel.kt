/*
 * Loads one package's details and publishes them twice. stateLiveData is null while loading, then
 * Success or ErrorResource. resultLiveData holds only good results and keeps the last one while a
 * later fetch is loading or fails.
 */
package com.dalrorix.app.business.tour.details.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.business.tour.TourApi
import com.dalrorix.app.business.tour.details.data.entity.TourDetailsResponseEntity
import com.dalrorix.app.business.tour.details.domain.model.TourDetailsResultModel
import com.dalrorix.app.business.tour.details.presenter.model.TourDetailsNavigationModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A package's details as the server prices them for the search; stateLiveData is null while they load. */
class TourDetailsViewModel : ViewModel() {

    lateinit var navigationModel: TourDetailsNavigationModel
    val stateLiveData = MutableLiveData<Resource<TourDetailsResultModel>?>()
    val resultLiveData = MutableLiveData<TourDetailsResultModel>()

    fun fetchTourDetails(searchKey: String, id: String) {
        stateLiveData.value = null
        RetrofitClient.getInstance().create(TourApi::class.java).details(searchKey, id)
            .enqueue(object : Callback<TourDetailsResponseEntity> {
                override fun onResponse(call: Call<TourDetailsResponseEntity>, response: Response<TourDetailsResponseEntity>) {
                    // Counts as a result only when the HTTP call succeeded, a body arrived, its
                    // isSuccess is true and its result maps to a model.
                    val result = response.body()?.takeIf { response.isSuccessful && it.isSuccess }?.result?.toModel()
                    if (result == null) {
                        // Only an HTTP failure contributes its message. A 2xx answer with
                        // isSuccess false gives ErrorResource(null), which the status observer
                        // replaces with its fallback text.
                        stateLiveData.value = ErrorResource(response.takeUnless { it.isSuccessful }?.message())
                    } else {
                        // The result is published before the state, so tab observers have the data
                        // by the time the buy button is enabled.
                        resultLiveData.value = result
                        stateLiveData.value = Success(result)
                    }
                }

                override fun onFailure(call: Call<TourDetailsResponseEntity>, t: Throwable) {
                    // A network or parsing failure reports the throwable's message, which may be
                    // null.
                    stateLiveData.value = ErrorResource(t.message)
                }
            })
    }
}
