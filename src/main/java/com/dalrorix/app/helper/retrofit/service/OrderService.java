package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.domesticbus.model.OrderDetailModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** An order's detail for its invoice, payment and ticket screens: the bus order's trip, seats, lead passenger and prices. */
public interface OrderService {

    @GET("api/v1/domestic-bus/orders/{orderId}")
    Call<OrderDetailModel> getOrderDetail(@Path("orderId") String orderId);
}
