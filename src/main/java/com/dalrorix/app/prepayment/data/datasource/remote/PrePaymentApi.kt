package com.dalrorix.app.prepayment.data.datasource.remote

import com.dalrorix.app.prepayment.data.entity.AccountBalanceResponseEntity
import com.dalrorix.app.prepayment.data.entity.DiscountCodeRequestEntity
import com.dalrorix.app.prepayment.data.entity.DiscountCodeResponseEntity
import com.dalrorix.app.prepayment.data.entity.OrderStatusEntity
import com.dalrorix.app.prepayment.data.entity.PayEntity
import com.dalrorix.app.prepayment.data.entity.PayRequestEntity
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The pre-payment page's calls, served through the one client (RetrofitClient): the order's status,
 * the buyer's wallet balance, a discount code on the order (applied or taken off; the reply holds
 * the price, the discount and what is left to pay), and the payment of the order (from the wallet,
 * or through the bank page that returns to redirectUrl).
 */
interface PrePaymentApi {

    @GET("api/v1/pre-payment/{orderId}/status")
    suspend fun orderStatus(@Path("orderId") orderId: String): OrderStatusEntity

    @GET("api/v1/wallet/balance")
    suspend fun balance(): AccountBalanceResponseEntity

    @POST("api/v1/pre-payment/{orderId}/pay")
    suspend fun pay(@Path("orderId") orderId: String, @Query("useCredit") useCredit: Boolean, @Body request: PayRequestEntity): PayEntity

    @POST("api/v1/pre-payment/{orderId}/discount")
    suspend fun applyDiscountCode(@Path("orderId") orderId: String, @Body request: DiscountCodeRequestEntity): DiscountCodeResponseEntity

    @DELETE("api/v1/pre-payment/{orderId}/discount")
    suspend fun removeDiscountCode(@Path("orderId") orderId: String): DiscountCodeResponseEntity
}
