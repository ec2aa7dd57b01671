package com.dalrorix.app.pax.paxlist.data.datasource.remote

import com.dalrorix.app.pax.paxevolution.data.entity.PassengerRulesResponseEntity
import com.dalrorix.app.pax.paxlist.data.entity.PaxListResponseEntity
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The signed-in user's saved passengers and the rules their passenger form follows, served
 * through the one client (RetrofitClient).
 */
interface PassengerApi {

    @GET("api/v1/passengers/profile")
    suspend fun getPassengers(
        @Query("pageNumber") pageNumber: Int,
        @Query("pageSize") pageSize: Int
    ): PaxListResponseEntity

    @GET("api/v1/passengers/rules")
    suspend fun getPassengerRules(): PassengerRulesResponseEntity
}
