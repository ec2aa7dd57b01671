/*
 * Retrofit declarations for the passenger endpoints, each a suspend call whose path is resolved
 * against the client's base URL. The list is read page by page. The form rules and pax rules are
 * separate GET calls. A passenger is created with POST, replaced by id with PUT, and removed by id
 * with DELETE.
 */
package com.dalrorix.app.pax.paxlist.data.datasource.remote

import com.dalrorix.app.pax.paxevolution.data.entity.PaxRulesEntity
import com.dalrorix.app.pax.paxevolution.data.entity.PassengerRulesResponseEntity
import com.dalrorix.app.pax.paxlist.data.entity.PaxListResponseEntity
import com.dalrorix.app.pax.passengermain.presenter.passenger.data.entity.PassengerDeleteResponseEntity
import com.dalrorix.app.pax.passengermain.presenter.passenger.data.entity.PassengerResponseEntity
import com.dalrorix.app.pax.paxlist.data.entity.PassengerEntity
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The signed-in user's saved passengers and the rules their passenger form follows, served
 * through the one client (RetrofitClient).
 */
interface PassengerApi {

    /**
     * pageNumber and pageSize are sent as query parameters, as in PaxListRequest.
     */
    @GET("api/v1/passengers/profile")
    suspend fun getPassengers(
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int
    ): PaxListResponseEntity

    /**
     * Takes no parameters; the response carries the rules for the passenger form.
     */
    @GET("api/v1/passengers/rules")
    suspend fun getPassengerRules(): PassengerRulesResponseEntity

    /** The guard rules that keep a saved passenger off this order, for its business and seats. */
    @GET("api/v1/passengers/pax-rules")
    suspend fun getPaxRules(
        @Query("business") business: String,
        @Query("adult") adult: Int,
        @Query("child") child: Int,
        @Query("infant") infant: Int
    ): PaxRulesEntity

    /**
     * The new passenger goes in the request body.
     */
    @POST("api/v1/passengers")
    suspend fun addPassenger(@Body passenger: PassengerEntity): PassengerResponseEntity

    /**
     * The id goes into the path, and the full entity in the body.
     */
    @PUT("api/v1/passengers/{id}")
    suspend fun editPassenger(@Path("id") id: String, @Body passenger: PassengerEntity): PassengerResponseEntity

    /**
     * Only the id is sent; the response entity reports the deletion.
     */
    @DELETE("api/v1/passengers/{id}")
    suspend fun deletePassenger(@Path("id") id: String): PassengerDeleteResponseEntity
}
