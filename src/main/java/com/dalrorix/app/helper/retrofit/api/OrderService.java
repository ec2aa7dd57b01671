package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.helper.retrofit.response.OrderStatusResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Orders: the status the screen after the bank polls until the order is final.
 */
public interface OrderService {

    @GET("api/v1/order-status/{orderId}")
    Call<OrderStatusResponse> getOrderStatus(@Path("orderId") String orderId);
}
