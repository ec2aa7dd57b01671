package com.dalrorix.app.hotel.data.api

import com.dalrorix.app.hotel.data.entity.HotelBaseResponse
import com.dalrorix.app.hotel.data.entity.available.HotelAvailableEntity
import com.dalrorix.app.hotel.data.entity.available.HotelAvailableResultEntity
import com.dalrorix.app.hotel.data.entity.search.HotelSearchSessionEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelCancelResultEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelPdpResultEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelReviewResultEntity
import com.dalrorix.app.hotel.data.entity.detail.HotelRoomResultEntity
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

    /** A hotel's page: its details, images and the lowest price of a night. */
    @GET("api/v1/hotel/{hotelId}")
    fun getHotelDetail(@Path("hotelId") hotelId: String): Call<HotelBaseResponse<HotelPdpResultEntity>>

    /** The cancellation policy of one room of a hotel, for the stay and guests searched. */
    @POST("api/v1/hotel/{hotelId}/rooms/{roomId}/cancellation-policy")
    fun getCancelPolicy(
        @Path("hotelId") hotelId: String,
        @Path("roomId") roomId: String,
        @Body search: HotelSearchEntity
    ): Call<HotelBaseResponse<HotelCancelResultEntity>>

    /** The guests' reviews of a hotel, newest first. */
    @GET("api/v1/hotel/{hotelId}/reviews")
    fun getReviews(@Path("hotelId") hotelId: String): Call<HotelBaseResponse<List<HotelReviewResultEntity>>>

    /** The rooms a hotel offers for the stay and guests searched, priced for the stay. */
    @POST("api/v1/hotel/{hotelId}/rooms")
    fun getRooms(
        @Path("hotelId") hotelId: String,
        @Body search: HotelSearchEntity
    ): Call<HotelBaseResponse<HotelRoomResultEntity>>

    /** The cities (then hotels) whose names hold the keyword, of the kind asked (city, domestic_city). */
    @GET("api/v1/hotel/suggestions")
    fun getSuggestions(@Query("query") query: String, @Query("type") type: String): Call<Suggestion>

    /** Starts a search of the hotels of a city (or of one hotel) for the stay and guests; its session pages the list. */
    @POST("api/v1/hotel/search")
    fun search(@Body search: HotelSearchEntity): Call<HotelBaseResponse<HotelSearchSessionEntity>>

    /** One page of a search's hotels, in the order asked. */
    @POST("api/v1/hotel/available")
    fun getAvailable(@Body page: HotelAvailableEntity): Call<HotelBaseResponse<HotelAvailableResultEntity>>
}
