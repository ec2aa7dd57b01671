package com.dalrorix.app.global.utils;

import com.dalrorix.app.domesticbus.model.BestPriceBusModel;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The lowest train and bus prices on a route and day, which the result lists suggest. */
public interface SuggestionService {

    @GET("api/v1/domestic-train/lowest-price")
    Call<JsonObject> getTrainLowestPrice(@Query("origin") String origin, @Query("destination") String destination, @Query("date") String date,
                                         @Query("adult") int adult, @Query("child") int child, @Query("infant") int infant);

    @GET("api/v1/domestic-bus/lowest-price")
    Call<BestPriceBusModel> getBusLowestPrice(@Query("origin") String origin, @Query("destination") String destination, @Query("date") String date);
}
