package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.helper.retrofit.response.train.CityTrainResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The domestic train's calls: the stations whose names match a keyword. */
public interface OrderService2 {

    @GET("api/v1/domestic-train/stations")
    Call<CityTrainResponse> searchStations(@Query("q") String keyword);
}
