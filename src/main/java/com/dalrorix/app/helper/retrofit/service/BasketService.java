package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.domesticflight.repository.model.AddBasketParams;
import com.dalrorix.app.domesticflight.repository.model.BasketIdResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * A domestic flight basket: the chosen flights (their proposal ids) with the passengers.
 */
public interface BasketService {

    @POST("api/v1/domestic-flights/basket")
    Call<BasketIdResponse> addBasket(@Body AddBasketParams params);
}
