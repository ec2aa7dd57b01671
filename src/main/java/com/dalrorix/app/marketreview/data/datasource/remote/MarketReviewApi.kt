package com.dalrorix.app.marketreview.data.datasource.remote

import com.dalrorix.app.marketreview.data.entity.MarketReviewRequestEntity
import com.dalrorix.app.marketreview.data.entity.MarketReviewResponseEntity
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/** The app's review: the user's rate of the app and feedback, kept by the server. */
interface MarketReviewApi {

    @POST("api/v1/market-reviews")
    fun sendReview(
        @Header("Authorization") authorization: String,
        @Body request: MarketReviewRequestEntity
    ): Call<MarketReviewResponseEntity>
}
