package com.dalrorix.app.order.data.datasource.remote

import com.dalrorix.app.invoice.data.order.entity.OrderBusResponseEntity
import com.dalrorix.app.invoice.data.order.entity.OrderDomesticFlightResponseEntity
import com.dalrorix.app.invoice.data.order.entity.OrderHotelResponseEntity
import com.dalrorix.app.invoice.data.order.entity.OrderTourResponseEntity
import com.dalrorix.app.invoice.data.order.entity.OrderTrainResponseEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketBusRequestEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketDomesticFlightRequestEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketTourRequestEntity
import com.dalrorix.app.order.data.basket.entity.request.AddBasketTrainRequestEntity
import com.dalrorix.app.order.data.basket.entity.response.AddBasketResponseEntity
import com.dalrorix.app.order.data.checkout.entity.CheckoutRequestEntity
import com.dalrorix.app.order.data.checkout.entity.CheckoutResponseEntity
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * An order's basket, its checkout into an order, and the order as its invoice shows it, served
 * through the one client (RetrofitClient).
 */
interface OrderApi {

    @POST("api/v1/domestic-flights/basket")
    suspend fun addDomesticFlightBasket(@Body request: AddBasketDomesticFlightRequestEntity): AddBasketResponseEntity

    /** A package of a tour search (searchKey) for the passengers. */
    @POST("api/v1/tour/basket")
    suspend fun addTourBasket(@Query("searchKey") searchKey: String, @Body request: AddBasketTourRequestEntity): AddBasketResponseEntity

    /** The trains picked (their proposals, one a leg) for the passengers. */
    @POST("api/v1/domestic-train/basket")
    suspend fun addTrainBasket(@Body request: AddBasketTrainRequestEntity): AddBasketResponseEntity

    /** The bus's seats picked, under its lead passenger. */
    @POST("api/v1/domestic-bus/basket")
    suspend fun addBusBasket(@Body request: AddBasketBusRequestEntity): AddBasketResponseEntity

    @POST("api/v1/coordinator/basket/{basketId}/checkout")
    suspend fun checkout(@Path("basketId") basketId: String, @Body request: CheckoutRequestEntity): CheckoutResponseEntity

    @GET("api/v1/coordinator/order/{orderId}")
    suspend fun getDomesticFlightOrder(@Path("orderId") orderId: String): OrderDomesticFlightResponseEntity

    @GET("api/v1/coordinator/order/{orderId}")
    suspend fun getTourOrder(@Path("orderId") orderId: String): OrderTourResponseEntity

    @GET("api/v1/coordinator/order/{orderId}")
    suspend fun getTrainOrder(@Path("orderId") orderId: String): OrderTrainResponseEntity

    @GET("api/v1/coordinator/order/{orderId}")
    suspend fun getBusOrder(@Path("orderId") orderId: String): OrderBusResponseEntity

    /** A hotel order: its booking as the hotel booking's reply holds it. */
    @GET("api/v1/coordinator/order/{orderId}")
    suspend fun getHotelOrder(@Path("orderId") orderId: String): OrderHotelResponseEntity
}
