/*
 * Runs a tour search in two steps. search asks the server to start a search for the route, the
 * dates and the rooms, and keeps the key it returns. loadTours then asks for that key's tours in
 * the current sort with the checked star ids. It repeats through a main-thread Handler until a
 * result says the search is finished. Each result fills tours, filter and state for the list
 * screen. A new search, a new sort or onCleared removes any pending poll. searchKey and the
 * generation counter let loadTours drop responses that belong to an older search or sort.
 */
package com.dalrorix.app.business.tour.plp.presenter.list

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.business.tour.TourApi
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.business.tour.plp.data.entity.TourAvailableResponseEntity
import com.dalrorix.app.business.tour.plp.data.entity.TourChunkSearchResponseEntity
import com.dalrorix.app.business.tour.plp.domain.model.TourAvailableResultModel
import com.dalrorix.app.business.tour.plp.domain.model.TourPlpItemModel
import com.dalrorix.app.business.tour.plp.domain.model.search.TourPlpFiltersModel
import com.dalrorix.app.business.tour.plp.presenter.list.model.SearchPlpListNavigationModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The tour list: the search it shows, and the tours the server finds for it in the chosen order and
 * of the stars checked on the filter, asked again until the server says the search is finished. state is null while they load.
 */
class TourPlpListViewModel : ViewModel() {

    val searchModel = MutableLiveData<SearchPlpListNavigationModel>()
    val filter = MutableLiveData<TourPlpFiltersModel>()
    val tours = MutableLiveData<List<TourPlpItemModel>>()
    val state = MutableLiveData<Resource<TourAvailableResultModel>?>()
    var isFirstCallDone = false
    var sort: String? = null
        private set
    /**
     * Null until search gets a key back; it is also cleared when a new search starts.
     */
    private var searchKey: String? = null
    /**
     * Raised by each sort. A loadTours call keeps the value it started with and drops its reply if
     * the value has changed since.
     */
    private var generation = 0
    /**
     * The main looper makes each poll run loadTours on the main thread, where the LiveData values
     * are set directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val api get() = RetrofitClient.getInstance().create(TourApi::class.java)

    fun search(model: SearchPlpListNavigationModel?) {
        model ?: return
        handler.removeCallbacksAndMessages(null)
        // Clearing the key makes replies still in flight for the old key fail loadTours' key
        // check.
        searchKey = null
        state.value = null
        api.search(model.origin.cityId, model.destination.cityId, model.date.from, model.date.to, RoomModel.formatRooms(model.rooms))
            .enqueue(object : Callback<TourChunkSearchResponseEntity> {
                override fun onResponse(call: Call<TourChunkSearchResponseEntity>, response: Response<TourChunkSearchResponseEntity>) {
                    // The key is taken only from a successful HTTP response whose body reports
                    // success; a gap at any step counts as an error.
                    val key = response.body()?.takeIf { response.isSuccessful && it.isSuccess }?.result?.availableSearch?.searchKey
                    if (key == null) {
                        // The message comes from the HTTP status only when the status failed. A
                        // success status with isSuccess false gives a null message, which the
                        // screen replaces with its own text.
                        state.value = ErrorResource(response.takeUnless { it.isSuccessful }?.message())
                    } else {
                        searchKey = key
                        loadTours()
                    }
                }

                override fun onFailure(call: Call<TourChunkSearchResponseEntity>, t: Throwable) {
                    state.value = ErrorResource(t.message)
                }
            })
    }

    /** The same search's tours in another order. */
    fun sort(value: String?) {
        sort = value
        handler.removeCallbacksAndMessages(null)
        generation++
        if (searchKey != null) {
            // Without a key, the order is only stored, and the load that follows search uses it.
            state.value = null
            loadTours()
        }
    }

    private fun loadTours() {
        val key = searchKey ?: return
        val run = generation
        // Only star ids are sent, joined by commas, as in "3,5"; with none checked, null is sent.
        val checked = filter.value?.stars.orEmpty().filter { it.isChecked }.map { it.id }
        api.available(key, sort, checked.joinToString(",").ifEmpty { null }).enqueue(object : Callback<TourAvailableResponseEntity> {
            override fun onResponse(call: Call<TourAvailableResponseEntity>, response: Response<TourAvailableResponseEntity>) {
                if (key != searchKey || run != generation) return
                val result = response.body()?.takeIf { response.isSuccessful && it.isSuccess }?.result?.toModel()
                if (result == null) {
                    state.value = ErrorResource(response.takeUnless { it.isSuccessful }?.message())
                    return
                }
                tours.value = result.plpItems
                // The server's filters replace the current ones; only the star options get their
                // checks back, from the ids this call sent.
                filter.value = result.plpFilters.apply { stars.forEach { it.isChecked = it.id in checked } }
                state.value = Success(result)
                // Each poll reads sort and the star checks again when it runs.
                if (!result.isFinished) handler.postDelayed({ loadTours() }, POLL_MILLIS)
            }

            override fun onFailure(call: Call<TourAvailableResponseEntity>, t: Throwable) {
                // Only the generation is compared here, not the key.
                if (run != generation) return
                state.value = ErrorResource(t.message)
            }
        })
    }

    override fun onCleared() {
        // Pending polls are removed; a call already in flight still calls back.
        handler.removeCallbacksAndMessages(null)
    }

    private companion object {
        const val POLL_MILLIS = 2000L
    }
}
