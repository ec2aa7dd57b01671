package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.domesticbus.model.BusCancelSaleModel;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Bus orders: the seats of an order whose payment failed are given back.
 */
public interface BusApi {

    @POST("api/v1/order-status/{orderId}/cancel-sale")
    Call<BusCancelSaleModel> cancelSale(@Path("orderId") String orderId);
}
