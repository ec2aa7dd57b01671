package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.domesticbus.model.BusCancelSaleModel;
import com.dalrorix.app.domesticbus.model.BusStationModel;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Bus orders: the seats of an order whose payment failed are given back; the cities whose names
 * match a filter (q={ct:"text"}), a page at a time.
 */
public interface BusApi {

    @POST("api/v1/order-status/{orderId}/cancel-sale")
    Call<BusCancelSaleModel> cancelSale(@Path("orderId") String orderId);

    @GET("api/v1/bus/stations")
    Call<BusStationModel> searchCities(@Query("filter") String filter, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);
}
