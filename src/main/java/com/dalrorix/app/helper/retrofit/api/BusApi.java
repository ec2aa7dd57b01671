package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.domesticbus.model.BusAvailableModel;
import com.dalrorix.app.domesticbus.model.BusCancelSaleModel;
import com.dalrorix.app.domesticbus.model.BusSeatMapModel;
import com.dalrorix.app.domesticbus.model.CancellationPolicyModel;
import com.dalrorix.app.helper.retrofit.model.basket.BusBasketParams;
import com.dalrorix.app.helper.retrofit.response.order.OrderResponse;
import com.dalrorix.app.domesticbus.model.BusStationModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Bus orders: the seats of an order whose payment failed are given back; the cities whose names
 * match a filter (q={ct:"text"}), a page at a time; the buses of a route on a day (date
 * yyyy-M-d), a bus's seat map and its cancellation policy; booking a basket of seats (the order's id).
 */
public interface BusApi {

    @POST("api/v1/order-status/{orderId}/cancel-sale")
    Call<BusCancelSaleModel> cancelSale(@Path("orderId") String orderId);

    @GET("api/v1/bus/stations")
    Call<BusStationModel> searchCities(@Query("filter") String filter, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @GET("api/v1/domestic-bus/available")
    Call<BusAvailableModel> searchBuses(@Query("origin") String origin, @Query("destination") String destination, @Query("departureDate") String departureDate, @Query("page") int page);

    @GET("api/v1/domestic-bus/{proposalId}/seat-map")
    Call<BusSeatMapModel> getSeatMap(@Path("proposalId") String proposalId);

    @GET("api/v1/domestic-bus/{proposalId}/cancellation-policy")
    Call<CancellationPolicyModel> getCancellationPolicy(@Path("proposalId") String proposalId, @Query("destination") String destination, @Query("origin") String origin);

    @POST("api/v1/domestic-bus/basket")
    Call<OrderResponse> addToBasket(@Body BusBasketParams params);
}
