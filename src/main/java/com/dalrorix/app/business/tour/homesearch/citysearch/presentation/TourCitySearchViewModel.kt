/*
 * Loads place suggestions for the city search, one request at a time. Each execute cancels the
 * previous call and sets state to null for loading. The answer becomes Success with the places, or
 * ErrorResource. Failures of cancelled calls are ignored, so an earlier request cannot overwrite a
 * later one with an error.
 */
package com.dalrorix.app.business.tour.homesearch.citysearch.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.business.tour.TourApi
import com.dalrorix.app.business.tour.homesearch.citysearch.data.entity.TourCitySuggestedEntity
import com.dalrorix.app.business.tour.homesearch.citysearch.data.entity.TourPlaceEntity
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The tour city search: the keyword typed, and the places the server suggests for it (null while
 * they load). The last request's answer wins.
 */
class TourCitySearchViewModel : ViewModel() {

    val keyword = MutableLiveData<String>()
    val state = MutableLiveData<Resource<List<TourPlaceEntity>>?>()
    private var pending: Call<TourCitySuggestedEntity>? = null

    fun execute(request: SuggestedCitiesRequest) {
        pending?.cancel()
        state.value = null
        val call = RetrofitClient.getInstance().create(TourApi::class.java)
            .suggestedPlaces(request.cityId?.takeIf { it != 0 }, request.keyword?.takeIf { it.isNotBlank() }, request.isDomestic)
        pending = call
        call.enqueue(object : Callback<TourCitySuggestedEntity> {
            override fun onResponse(call: Call<TourCitySuggestedEntity>, response: Response<TourCitySuggestedEntity>) {
                val body = response.body()
                // Success needs an HTTP success, a body and isSuccess. A null result list becomes
                // empty, which the screen reports as no places found.
                state.value = if (response.isSuccessful && body != null && body.isSuccess)
                    Success(body.result.orEmpty())
                else
                    ErrorResource(response.takeUnless { it.isSuccessful }?.message())
            }

            override fun onFailure(call: Call<TourCitySuggestedEntity>, t: Throwable) {
                // A call cancelled by a newer execute reports failure here and is skipped.
                if (!call.isCanceled) state.value = ErrorResource(t.message)
            }
        })
    }
}

/** What the city search asks for: places from a city (null: origins), matching a keyword. */
class SuggestedCitiesRequest(
    val viewModel: TourCitySearchViewModel,
    val cityId: Int?,
    val keyword: String?,
    val isDomestic: Boolean?
)
