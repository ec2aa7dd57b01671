package com.dalrorix.app.domesticflight.repository;

import com.dalrorix.app.domesticflight.model.CheapestFlight;
import com.dalrorix.app.domesticflight.model.DomesticFlightAvailable;
import com.dalrorix.app.domesticflight.model.DomesticFlightRequestIdModel;
import com.dalrorix.app.domesticflight.repository.model.DomesticFlightCheapestRequestBody;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** The domestic flight results: a search's request id, the flights found for it so far, the cheapest fare of each day. */
public interface DomesticFlightService {

    @POST("api/v1/domestic-flights/available")
    Call<DomesticFlightRequestIdModel> requestAvailable(@Body JsonObject search);

    @GET("api/v1/domestic-flights/available/{requestId}")
    Call<DomesticFlightAvailable> getAvailable(@Path("requestId") String requestId);

    @POST("api/v1/domestic-flights/cheapest")
    Call<CheapestFlight> getCheapest(@Body DomesticFlightCheapestRequestBody body);
}
