package com.dalrorix.app.business.tour

import com.dalrorix.app.business.tour.details.data.entity.TourDetailsResponseEntity
import com.dalrorix.app.business.tour.homesearch.citysearch.data.entity.TourCitySuggestedEntity
import com.dalrorix.app.business.tour.pdp.data.entity.TourPdpResponseEntity
import com.dalrorix.app.business.tour.plp.data.entity.TourAvailableResponseEntity
import com.dalrorix.app.business.tour.plp.data.entity.TourChunkSearchResponseEntity
import com.dalrorix.app.helper.retrofit.model.tour.TourResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The tour calls: the landing's tours and categories, the places a search can start from or go to, a search, and its tours. */
interface TourApi {

    /** Origins, or with cityId the destinations toured from that city; keyword narrows by name. */
    @GET("api/v1/tour/places/suggested")
    fun suggestedPlaces(
        @Query("cityId") cityId: Int?,
        @Query("keyword") keyword: String?,
        @Query("isDomestic") isDomestic: Boolean?
    ): Call<TourCitySuggestedEntity>

    /** Starts a search; rooms as RoomModel.formatRooms writes them. Answers the search's key. */
    @POST("api/v1/tour/available")
    fun search(
        @Query("origin") origin: Int,
        @Query("destination") destination: Int,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("rooms") rooms: String
    ): Call<TourChunkSearchResponseEntity>

    /** The tours the search found, in the given order (null: the server's), of the hotel stars given (null: all). */
    @GET("api/v1/tour/available/{searchKey}")
    fun available(
        @Path("searchKey") searchKey: String,
        @Query("sort") sort: String?,
        @Query("stars") stars: String?
    ): Call<TourAvailableResponseEntity>

    /** A tour's packages (the providers' offers) for the stay and rooms: one page, in the given order, of the lines given (null: all). */
    @GET("api/v1/tour/packages")
    fun packages(
        @Query("key") key: String,
        @Query("from") from: String,
        @Query("to") to: String,
        @Query("rooms") rooms: String,
        @Query("page") page: Int,
        @Query("sort") sort: String?,
        @Query("translines") translines: String?
    ): Call<TourPdpResponseEntity>

    /** A package's details (rooms, transports, cancellation rules, services, documents) for the packages' search. */
    @GET("api/v1/tour/details")
    fun details(@Query("searchKey") searchKey: String, @Query("id") id: String): Call<TourDetailsResponseEntity>

    /** The tour landing: the tours of its strip, the cards after them and its categories. */
    @GET("api/v1/tour/landing")
    fun landing(): Call<TourResponse>
}
