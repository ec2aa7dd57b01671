/*
 * Keeps the edit-search form's rooms and dates as live values and turns them into a server search.
 * search() snapshots the current values into a HotelSearchParam, clears searchState to null and
 * sends the request. On reply it sets searchState to Success of that same snapshot, or to an
 * ErrorResource with a message. The reply's session data is only checked for success and is not
 * kept.
 */
package com.dalrorix.app.hotel.presentation.detail.editsearch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Destination
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.helper.retrofit.model.internationalhotel.Room
import com.dalrorix.app.hotel.data.api.HotelApi
import com.dalrorix.app.hotel.data.entity.HotelBaseResponse
import com.dalrorix.app.hotel.data.entity.search.DestinationEntity
import com.dalrorix.app.hotel.data.entity.search.HotelSearchEntity
import com.dalrorix.app.hotel.data.entity.search.HotelSearchSessionEntity
import com.dalrorix.app.hotel.data.entity.search.RoomPassengerEntity
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The edit search form's own copy of the stay (check-in and check-out, yyyy-MM-dd) and rooms;
 * search() asks the server to search it and gives the search in searchState (null while it runs).
 */
class SearchViewModel : ViewModel() {

    /**
     * Starts as an empty list. getRoomList() returns this same list, which callers change in place
     * and then set back so observers are notified.
     */
    val rooms = MutableLiveData<MutableList<Room>>(mutableListOf())
    /**
     * Both dates are unset until chosen, and the getters then give an empty string.
     */
    val checkIn = MutableLiveData<String>()
    val checkOut = MutableLiveData<String>()
    val searchState = MutableLiveData<Resource<HotelSearchParam>?>()

    fun getRoomList(): MutableList<Room> = rooms.value ?: mutableListOf()

    fun getCheckInDate(): String = checkIn.value.orEmpty()

    fun getCheckOutDate(): String = checkOut.value.orEmpty()

    fun search(destination: Destination) {
        // The rooms list is copied, so changes to the form after the search starts do not alter
        // the param reported back.
        val param = HotelSearchParam(destination, getCheckInDate(), getCheckOutDate(), getRoomList().toMutableList())
        // Null means a search is running; observers treat it as neither success nor error.
        searchState.value = null
        val search = HotelSearchEntity(
            checkIn = param.checkIn,
            checkOut = param.checkOut,
            rooms = param.rooms.map { RoomPassengerEntity(it.adults, it.children) },
            destination = DestinationEntity(destination.type, destination.id)
        )
        // Each call sends a new request and does not cancel an earlier one, so if search runs
        // twice, whichever reply arrives last sets the final state.
        RetrofitClient.getInstance().create(HotelApi::class.java).search(search)
            .enqueue(object : Callback<HotelBaseResponse<HotelSearchSessionEntity>> {
                override fun onResponse(
                    call: Call<HotelBaseResponse<HotelSearchSessionEntity>>,
                    response: Response<HotelBaseResponse<HotelSearchSessionEntity>>
                ) {
                    val body = response.body()
                    // Success needs an HTTP 2xx, a body and isError false. Otherwise the message
                    // is the body's status, or refusal()'s result when there is no body.
                    searchState.value = if (response.isSuccessful && body != null && !body.isError) Success(param)
                    else ErrorResource(body?.status ?: refusal(response))
                }

                // A network or parsing failure; its message may be null, and the form then shows
                // its own text.
                override fun onFailure(call: Call<HotelBaseResponse<HotelSearchSessionEntity>>, t: Throwable) {
                    searchState.value = ErrorResource(t.message)
                }
            })
    }

    /** The message of a refused call's envelope, else the HTTP status line's. */
    private fun refusal(response: Response<*>): String? = runCatching {
        // Parses the error body as the same envelope. Any exception or a null status falls back to
        // the HTTP status line; for example, a 500 with an unreadable body gives
        // response.message().
        response.errorBody()?.string()?.let { Gson().fromJson(it, HotelBaseResponse::class.java) }?.status
    }.getOrNull() ?: response.message()
}
