package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.helper.retrofit.model.contact.ContactRequest;
import com.dalrorix.app.helper.retrofit.response.order.OrderResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Turns a basket (or booking) into an order with the buyer's contact; the product screens name
 * the call differently, all of them the same request.
 */
public interface PassengerService {

    @POST("api/v1/coordinator/basket/{basketId}/checkout")
    Call<OrderResponse> createOrder(@Path("basketId") long basketId, @Body ContactRequest contact);

    @POST("api/v1/coordinator/basket/{basketId}/checkout")
    Call<OrderResponse> updateContact(@Path("basketId") long basketId, @Body ContactRequest contact);

    @POST("api/v1/coordinator/basket/{basketId}/checkout")
    Call<OrderResponse> sendContact(@Path("basketId") long basketId, @Body ContactRequest contact);

    @POST("api/v1/coordinator/basket/{basketId}/checkout")
    Call<OrderResponse> submitContact(@Path("basketId") long basketId, @Body ContactRequest contact);
}
