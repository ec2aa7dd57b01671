package com.dalrorix.app.pagesview.data.datasource.remote

import com.dalrorix.app.pagesview.data.entity.PagesViewResponseEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** A page of the app (the home is "landing"): its header, body and footer sections. */
interface PagesViewApi {

    @GET("api/v1/pages/{name}")
    fun getPage(@Path("name") name: String): Call<PagesViewResponseEntity>
}
