package com.dalrorix.app.strapi.csatdetail.data.datasource.remote

import com.dalrorix.app.strapi.csatdetail.data.entity.CSatRequestEntity
import com.dalrorix.app.strapi.csatdetail.data.entity.CSatResponseEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The content server's satisfaction questions of a product, and the ratings users send. */
interface CSatApi {

    @GET("api/csats")
    fun getCSats(@Query("filters[product]") product: String): Call<CSatResponseEntity>

    @POST("api/csat-responses")
    fun sendRating(@Body request: CSatRequestEntity): Call<Unit>
}
