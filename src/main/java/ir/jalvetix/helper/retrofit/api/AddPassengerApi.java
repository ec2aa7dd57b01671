package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.helper.retrofit.request.passenger.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The passengers of an international flight booking (the older passenger screen's call). */
public interface AddPassengerApi {

    @POST("api/v1/international-flight/passengers")
    Call<AddPassengersResponse> addPassengers(@Body AddPassengersRequest request);
}
