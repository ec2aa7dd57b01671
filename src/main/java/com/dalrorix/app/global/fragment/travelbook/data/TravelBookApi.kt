package com.dalrorix.app.global.fragment.travelbook.data

import retrofit2.http.GET

/** The travel books the server offers, served through the one client (RetrofitClient). */
interface TravelBookApi {

    @GET("api/v1/travel-books")
    suspend fun getTravelBooks(): TravelBookListEntity
}
