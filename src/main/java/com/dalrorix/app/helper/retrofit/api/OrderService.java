package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.domesticflight.repository.model.OrderDetailResponse;
import com.dalrorix.app.helper.data.train.order.TicketResponse;
import com.dalrorix.app.helper.retrofit.response.OrderStatusResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Orders: the status the screen after the bank polls until the order is final, and an order's detail.
 */
public interface OrderService {

    @GET("api/v1/order-status/{orderId}")
    Call<OrderStatusResponse> getOrderStatus(@Path("orderId") String orderId);

    /** A domestic flight order: its legs, passengers and amounts. */
    @GET("api/v1/coordinator/order/{orderId}")
    Call<OrderDetailResponse> getOrderDetail(@Path("orderId") String orderId);

    /** An international flight order: its legs with their flights, passengers and amounts. */
    @GET("api/v1/coordinator/order/{orderId}")
    Call<com.dalrorix.app.internationalflight.repository.model.OrderDetailResponse> getInternationalFlightOrder(@Path("orderId") String orderId);

    /** A train order: its journeys with their tickets, passengers and amounts. */
    @GET("api/v1/coordinator/order/{orderId}")
    Call<TicketResponse> getInvoice(@Path("orderId") String orderId);

    /** An international hotel order: its stay, rooms with their guests, and amounts. */
    @GET("api/v1/coordinator/order/{orderId}")
    Call<com.dalrorix.app.internationalhotel.model.IntHotelOrderDetailModel> getInternationalHotelOrder(@Path("orderId") String orderId);
}
