/*
 * Fetches one room's cancellation policy for a search and turns it into the sheet's model.
 * getPolicy clears the state to null, turns the search parameters into the server's request body
 * and enqueues the call. The reply becomes Success, with the policy joined to the meal, price,
 * guest count and night count, or ErrorResource with the best message available. errorMessage and
 * nights help that reply handling.
 */
package com.dalrorix.app.hotel.presentation.detail.room

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.helper.retrofit.model.internationalhotel.HotelSearchParam
import com.dalrorix.app.hotel.data.api.HotelApi
import com.dalrorix.app.hotel.data.entity.HotelBaseResponse
import com.dalrorix.app.hotel.data.entity.detail.HotelCancelResultEntity
import com.dalrorix.app.hotel.data.entity.search.DestinationEntity
import com.dalrorix.app.hotel.data.entity.search.HotelSearchEntity
import com.dalrorix.app.hotel.data.entity.search.RoomPassengerEntity
import com.dalrorix.app.hotel.domain.model.HotelCancelGeneralResultModel
import com.dalrorix.app.hotel.domain.model.HotelCancelModel
import com.dalrorix.app.hotel.domain.model.HotelCancelResultModel
import com.dalrorix.app.hotel.domain.model.HotelCancelRoomResultModel
import com.dalrorix.core.resource.ErrorResource
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.dalrorix.core.resource.Resource
import com.dalrorix.core.resource.Success
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Asks the server for a room's cancellation policy and keeps it, with the room's meal and price,
 * as the sheet's state; null while the call runs.
 */
class CancelRoomViewModel : ViewModel() {

    private val state = MutableLiveData<Resource<HotelCancelResultModel>?>()
    val policyState: LiveData<Resource<HotelCancelResultModel>?> = state

    fun getPolicy(
        hotelId: String,
        roomId: String,
        searchParam: HotelSearchParam,
        mealBadge: String,
        mealPlan: String,
        price: Int
    ) {
        state.value = null
        // Each room keeps only its adult and child details, and the destination keeps only its
        // type and id.
        val search = HotelSearchEntity(
            checkIn = searchParam.checkIn,
            checkOut = searchParam.checkOut,
            rooms = searchParam.rooms.map { RoomPassengerEntity(it.adults, it.children) },
            destination = DestinationEntity(searchParam.destination.type, searchParam.destination.id)
        )
        RetrofitClient.getInstance().create(HotelApi::class.java)
            .getCancelPolicy(hotelId, roomId, search)
            .enqueue(object : Callback<HotelBaseResponse<HotelCancelResultEntity>> {
                override fun onResponse(
                    call: Call<HotelBaseResponse<HotelCancelResultEntity>>,
                    response: Response<HotelBaseResponse<HotelCancelResultEntity>>
                ) {
                    val body = response.body()
                    // A missing result still counts as success here: the model is built with a
                    // null policy, so the sheet still gets its meal and price without any policy
                    // text.
                    state.value = if (response.isSuccessful && body != null && !body.isError) {
                        Success(
                            HotelCancelResultModel(
                                policy = body.result?.policy?.let { policy ->
                                    HotelCancelModel(
                                        nonRefundable = policy.nonRefundable,
                                        general = policy.general?.let { HotelCancelGeneralResultModel(it.policies, it.deadline) },
                                        rooms = policy.rooms?.map { HotelCancelRoomResultModel(it.policies, it.deadline) }
                                    )
                                },
                                mealBadge = mealBadge,
                                mealPlan = mealPlan,
                                passengerCount = searchParam.countOfPassengers(),
                                price = price,
                                night = nights(searchParam)
                            )
                        )
                    } else {
                        // An envelope flagged as an error gives its own status; a non-2xx reply
                        // has no body, so errorMessage looks in the error body instead.
                        ErrorResource(body?.status ?: errorMessage(response))
                    }
                }

                override fun onFailure(call: Call<HotelBaseResponse<HotelCancelResultEntity>>, t: Throwable) {
                    state.value = ErrorResource(t.message)
                }
            })
    }

    /** The message of a refused call's envelope, else the HTTP status line's. */
    private fun errorMessage(response: Response<*>): String? = try {
        // The error body can be read only once. Gson returns null for empty text, which falls
        // through to the status line, and malformed JSON throws JsonParseException, caught just
        // below.
        response.errorBody()?.string()?.let { Gson().fromJson(it, HotelBaseResponse::class.java) }?.status
    } catch (e: JsonParseException) {
        null
    } ?: response.message()

    private fun nights(searchParam: HotelSearchParam): Int? = try {
        // LocalDate.parse needs ISO year-month-day text. Check-in on the 3rd and check-out on the
        // 6th of a month gives 3, and a check-out before check-in gives a negative count.
        ChronoUnit.DAYS.between(LocalDate.parse(searchParam.checkIn), LocalDate.parse(searchParam.checkOut)).toInt()
    } catch (e: RuntimeException) {
        null
    }
}
