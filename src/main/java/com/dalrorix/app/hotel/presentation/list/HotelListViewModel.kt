package com.dalrorix.app.hotel.presentation.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.hotel.data.api.HotelApi
import com.dalrorix.app.hotel.data.entity.HotelBaseResponse
import com.dalrorix.app.hotel.data.entity.available.HotelAvailableEntity
import com.dalrorix.app.hotel.data.entity.available.HotelAvailableResultEntity
import com.dalrorix.app.hotel.data.entity.available.HotelEntity
import com.dalrorix.app.hotel.data.entity.available.HotelSortEntity
import com.dalrorix.app.hotel.data.entity.search.DestinationEntity
import com.dalrorix.app.hotel.data.entity.search.HotelSearchEntity
import com.dalrorix.app.hotel.data.entity.search.HotelSearchSessionEntity
import com.dalrorix.app.hotel.data.entity.search.RoomPassengerEntity
import com.dalrorix.app.internationalhotel.model.HotelExtraSearchParams
import com.dalrorix.app.search.sort.model.HotelSortType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The list's state: a failed search or page is an ErrorState. */
open class HotelListState

class ErrorState(val message: String?) : HotelListState()

/**
 * The hotel list of the hotel_available graph: the hotels the server finds for the hotel graph's
 * search (a search session, then its pages of PAGE_SIZE, in the sort chosen).
 */
class HotelListViewModel : ViewModel() {

    private val api get() = RetrofitClient.getInstance().create(HotelApi::class.java)

    val hotels = MutableLiveData<List<HotelEntity>>()
    val pagedHotels: LiveData<List<HotelEntity>> = hotels
    val isLoading = MutableLiveData<Boolean>()
    val isMapButtonVisible = MutableLiveData<Boolean>()
    val state = MutableLiveData<HotelListState>()
    val isFilterApplied = MutableLiveData<Boolean>()
    val headerChanged = MutableLiveData<Unit>()
    val title = MutableLiveData<String>()
    val header = Header()

    private var search: HotelSearchParam? = null
    private var extra: HotelExtraSearchParams? = null
    private var sessionId: String? = null
    private var sort = HotelSortType.MAX_SCORE
    private var total = 0
    private var pageRequest = 0

    /** The list's title (the destination's name) and subtitle (the stay's dates and guests). */
    inner class Header {
        fun title(): String? = extra?.destinationShowName
        fun subtitle(): String? = search?.let { "${it.checkIn} - ${it.checkOut}، ${it.countOfPassengers()} مسافر" }
    }

    /** Searches the hotels of [param] unless it is the search the list already shows. */
    fun search(param: HotelSearchParam, extraParams: HotelExtraSearchParams?) {
        if (param == search && sessionId != null) return
        search = param
        extra = extraParams
        extraParams?.destinationShowName?.let { title.value = it }
        headerChanged.value = Unit
        startSession()
    }

    private fun startSession() {
        val param = search ?: return
        sessionId = null
        isLoading.value = true
        val body = HotelSearchEntity(
            checkIn = param.checkIn,
            checkOut = param.checkOut,
            rooms = param.rooms.map { RoomPassengerEntity(it.adults, it.children) },
            destination = DestinationEntity(param.destination.type, param.destination.id)
        )
        api.search(body).enqueue(reply { session: HotelSearchSessionEntity ->
            sessionId = session.sessionId
            loadPage(0)
        })
    }

    /** The next page, when the search has more hotels than the list holds and none is loading. */
    fun loadNextPage() {
        val shown = hotels.value?.size ?: 0
        if (isLoading.value == true || sessionId == null || shown >= total) return
        loadPage(shown)
    }

    private fun loadPage(skip: Int) {
        isLoading.value = true
        val page = HotelAvailableEntity(sessionId ?: return, PAGE_SIZE, skip, HotelSortEntity(sort.nameEn, sort.order), emptyList())
        val request = ++pageRequest
        api.getAvailable(page).enqueue(reply { result: HotelAvailableResultEntity ->
            if (request != pageRequest) return@reply
            total = result.info.totalResultNo
            val list = (if (skip == 0) emptyList() else hotels.value.orEmpty()) + result.result
            isLoading.value = false
            if (list.isEmpty()) {
                state.value = ErrorState(null)
                isFilterApplied.value = false
            } else {
                state.value = HotelListState()
                hotels.value = list
            }
        })
    }

    /** Sorts the list by the next of the list's orders, from the first page. */
    fun onSortClicked() {
        sort = HotelSortType.values()[(sort.ordinal + 1) % HotelSortType.values().size]
        if (sessionId != null) loadPage(0)
    }

    /** The list has no filter screen in this build; the tap changes nothing. */
    fun onFilterClicked() {}

    /** The list has no filters to clear: the search runs again. */
    fun clearFilters() = startSession()

    /** After a failed or empty search, a tap searches again. */
    fun handleOnRetryVisible() {
        if (state.value is ErrorState && isLoading.value != true) startSession()
    }

    private fun <T> reply(onResult: (T) -> Unit) = object : Callback<HotelBaseResponse<T>> {
        override fun onResponse(call: Call<HotelBaseResponse<T>>, response: Response<HotelBaseResponse<T>>) {
            val body = response.body()
            if (response.isSuccessful && body != null && !body.isError && body.result != null) onResult(body.result)
            else fail(body?.status ?: response.message())
        }

        override fun onFailure(call: Call<HotelBaseResponse<T>>, t: Throwable) = fail(t.message)
    }

    private fun fail(message: String?) {
        isLoading.value = false
        state.value = ErrorState(message)
    }

    companion object {
        const val PAGE_SIZE = 10
    }
}
