/*
 * Each getTourData call starts one landing request and returns a new LiveData, which receives a
 * single DataWrapper once the call ends.
 */
package com.dalrorix.app.tour.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.business.tour.TourApi
import com.dalrorix.app.global.repository.model.DataWrapper
import com.dalrorix.app.helper.retrofit.ApiCallback
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.tour.TourResponse
import retrofit2.Call
import retrofit2.Response

/** The tour landing's data: the server's reply, or the failed call's exception and message. */
class TourViewModel : ViewModel() {

    /**
     * Nothing is cached: a caller that asks twice sends two requests and gets two separate
     * LiveData.
     */
    fun getTourData(): LiveData<DataWrapper<TourResponse>> {
        val result = MutableLiveData<DataWrapper<TourResponse>>()
        RetrofitClient.getInstance().create(TourApi::class.java).landing()
            .enqueue(object : ApiCallback<TourResponse>() {
                override fun onResponse(call: Call<TourResponse>, response: Response<TourResponse>, message: String) {
                    val body = response.body()
                    // postValue lets the callback deliver from any thread; a null body becomes an
                    // IllegalStateException carrying the callback's message.
                    result.postValue(if (body != null) DataWrapper(body) else DataWrapper(IllegalStateException(message), message))
                }

                override fun onFailure(call: Call<TourResponse>, t: Throwable, message: String) {
                    // The failure is wrapped in a plain Exception with t as its cause.
                    result.postValue(DataWrapper(Exception(t), message))
                }
            })
        return result
    }
}
