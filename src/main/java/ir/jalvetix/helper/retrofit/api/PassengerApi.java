package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.helper.retrofit.request.passenger.PassengerSubmitRequest;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The user's saved passengers, and the passengers of an international flight booking. */
public interface PassengerApi {

    /** A page of the saved passengers whose names (or identification code) match the filters given. */
    @GET("api/v1/account/passengers")
    Call<PassengerRequestModel> getPassengers(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize,
                                              @Query("name") String name, @Query("code") String code);

    @POST("api/v1/international-flight/passengers")
    Call<AddPassengersResponse> addPassengers(@Body PassengerSubmitRequest request);
}
