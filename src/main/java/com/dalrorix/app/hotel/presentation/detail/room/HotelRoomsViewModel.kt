/*
 * Loads the rooms a hotel offers for a search and publishes each outcome as roomsState: null while
 * loading, then Success or ErrorResource. Only the latest call may publish. load cancels the
 * previous call and remembers the new one, and both callbacks drop replies from any other call.
 * rooms maps roomsState to the plain list.
 */
package com.dalrorix.app.hotel.presentation.detail.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.hotel.data.api.HotelApi
import com.dalrorix.app.hotel.data.entity.HotelBaseResponse
import com.dalrorix.app.hotel.data.entity.detail.HotelRoomResultEntity
import com.dalrorix.app.hotel.data.entity.search.DestinationEntity
import com.dalrorix.app.hotel.data.entity.search.HotelSearchEntity
import com.dalrorix.app.hotel.data.entity.search.RoomPassengerEntity
import com.dalrorix.core.resource.ErrorResource
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The rooms a hotel offers for the search (dates and guests of each room), as the server prices
 * them for the stay; roomsState is null while they load.
 */
class HotelRoomsViewModel : ViewModel() {

    private val state = MutableLiveData<Resource<HotelRoomResultEntity>?>()
    val roomsState: LiveData<Resource<HotelRoomResultEntity>?> = state

    /**
     * The newest call, set before enqueue so the callbacks can compare against it.
     */
    private var roomsCall: Call<HotelBaseResponse<HotelRoomResultEntity>>? = null

    /** The offered rooms of the last reply (empty while loading or after a failed call). */
    val rooms = roomsState.map { (it as? Success<HotelRoomResultEntity>)?.data?.rooms.orEmpty() }

    fun load(hotelId: String, searchParam: HotelSearchParam) {
        state.value = null
        val search = HotelSearchEntity(
            checkIn = searchParam.checkIn,
            checkOut = searchParam.checkOut,
            rooms = searchParam.rooms.map { RoomPassengerEntity(it.adults, it.children) },
            destination = DestinationEntity(searchParam.destination.type, searchParam.destination.id)
        )
        // Cancelling makes the old call report a failure. The identity check then drops it, so it
        // never overwrites the new call's loading state.
        roomsCall?.cancel()
        RetrofitClient.getInstance().create(HotelApi::class.java)
            .getRooms(hotelId, search)
            .also { roomsCall = it }
            .enqueue(object : Callback<HotelBaseResponse<HotelRoomResultEntity>> {
                override fun onResponse(
                    call: Call<HotelBaseResponse<HotelRoomResultEntity>>,
                    response: Response<HotelBaseResponse<HotelRoomResultEntity>>
                ) {
                    // A reference comparison: a reply from a replaced call, such as one for the
                    // previous search, that arrives after a newer load is ignored.
                    if (call !== roomsCall) return
                    val body = response.body()
                    // A missing result is an error here, while an empty room list is a Success
                    // that the rooms tab shows as no rooms.
                    state.value = if (response.isSuccessful && body != null && !body.isError && body.result != null)
                        Success(body.result)
                    else
                        ErrorResource(body?.status ?: errorMessage(response))
                }

                override fun onFailure(call: Call<HotelBaseResponse<HotelRoomResultEntity>>, t: Throwable) {
                    if (call !== roomsCall) return
                    state.value = ErrorResource(t.message)
                }
            })
    }

    /** The message of a refused call's envelope, else the HTTP status line's. */
    private fun errorMessage(response: Response<*>): String? = try {
        // Reads the error body once and takes its envelope's status. Empty text, for which Gson
        // returns null, and malformed JSON both fall back to the HTTP status line.
        response.errorBody()?.string()?.let { Gson().fromJson(it, HotelBaseResponse::class.java) }?.status
    } catch (e: JsonParseException) {
        null
    } ?: response.message()
}
