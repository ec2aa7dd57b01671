/*
 * Loads one hotel's reviews with an asynchronous Retrofit call and publishes the outcome as state:
 * null while a call runs, then Success with the list or ErrorResource with a message. load records
 * the hotel before calling so that retry can repeat the call; retry before any load does nothing.
 */
package com.dalrorix.app.hotel.presentation.detail.review

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.hotel.data.api.HotelApi
import com.dalrorix.app.hotel.data.entity.HotelBaseResponse
import com.dalrorix.app.hotel.data.entity.detail.HotelReviewResultEntity
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A hotel's guest reviews as the server gives them; state is null while they load. */
class HotelReviewViewModel : ViewModel() {

    private val reviews = MutableLiveData<Resource<List<HotelReviewResultEntity>>?>()
    val state: LiveData<Resource<List<HotelReviewResultEntity>>?> = reviews

    /** The hotel whose reviews were asked for last. */
    var hotelId: String? = null
        private set

    fun load(hotelId: String) {
        this.hotelId = hotelId
        // Null marks loading for observers until the reply arrives.
        reviews.value = null
        RetrofitClient.getInstance().create(HotelApi::class.java)
            .getReviews(hotelId)
            .enqueue(object : Callback<HotelBaseResponse<List<HotelReviewResultEntity>>> {
                override fun onResponse(
                    call: Call<HotelBaseResponse<List<HotelReviewResultEntity>>>,
                    response: Response<HotelBaseResponse<List<HotelReviewResultEntity>>>
                ) {
                    val body = response.body()
                    // Only an HTTP success whose envelope is present, not flagged as an error and
                    // carrying a result counts; an empty list is still a Success. Otherwise the
                    // message is the envelope's status, else the HTTP status line's.
                    reviews.value = if (response.isSuccessful && body != null && !body.isError && body.result != null)
                        Success(body.result)
                    else
                        ErrorResource(body?.status ?: response.message())
                }

                override fun onFailure(call: Call<HotelBaseResponse<List<HotelReviewResultEntity>>>, t: Throwable) {
                    // A network or conversion failure: the throwable's message, which may be null.
                    reviews.value = ErrorResource(t.message)
                }
            })
    }

    /** Asks again for the last hotel's reviews. */
    fun retry() {
        hotelId?.let { load(it) }
    }
}
