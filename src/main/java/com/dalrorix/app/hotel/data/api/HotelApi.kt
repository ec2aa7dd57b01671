package com.dalrorix.app.hotel.data.api

import com.dalrorix.app.hotel.data.entity.HotelBaseResponse
import com.dalrorix.app.hotel.data.entity.detail.HotelCancelResultEntity
import com.dalrorix.app.hotel.data.entity.search.HotelSearchEntity
import retrofit2.Call
import com.dalrorix.app.internationalhotel.repository.model.Suggestion
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The domestic hotel calls, served through the program's one client (RetrofitClient).
 */
interface HotelApi {

    /** The cancellation policy of one room of a hotel, for the stay and guests searched. */
    @POST("api/v1/hotel/{hotelId}/rooms/{roomId}/cancellation-policy")
    fun getCancelPolicy(
        @Path("hotelId") hotelId: String,
        @Path("roomId") roomId: String,
        @Body search: HotelSearchEntity
    ): Call<HotelBaseResponse<HotelCancelResultEntity>>

    /** The cities (then hotels) whose names hold the keyword, of the kind asked (city, domestic_city). */
    @GET("api/v1/hotel/suggestions")
    fun getSuggestions(@Query("query") query: String, @Query("type") type: String): Call<Suggestion>
}
