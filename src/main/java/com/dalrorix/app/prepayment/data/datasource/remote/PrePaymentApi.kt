package com.dalrorix.app.prepayment.data.datasource.remote

import com.dalrorix.app.prepayment.data.entity.AccountBalanceResponseEntity
import com.dalrorix.app.prepayment.data.entity.OrderStatusEntity
import com.dalrorix.app.prepayment.data.entity.PayEntity
import com.dalrorix.app.prepayment.data.entity.PayRequestEntity
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The pre-payment page's calls, served through the one client (RetrofitClient): the order's status,
 * the buyer's wallet balance, and the payment of the order (from the wallet, or through the bank
 * page that returns to redirectUrl).
 */
interface PrePaymentApi {

    @GET("api/v1/pre-payment/{orderId}/status")
    suspend fun orderStatus(@Path("orderId") orderId: String): OrderStatusEntity

    @GET("api/v1/wallet/balance")
    suspend fun balance(): AccountBalanceResponseEntity

    @POST("api/v1/pre-payment/{orderId}/pay")
    suspend fun pay(@Path("orderId") orderId: String, @Query("useCredit") useCredit: Boolean, @Body request: PayRequestEntity): PayEntity
}
