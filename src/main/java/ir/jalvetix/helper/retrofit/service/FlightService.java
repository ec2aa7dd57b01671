package ir.jalvetix.helper.retrofit.service;

import ir.jalvetix.helper.retrofit.model.flight.FlightListResponse;
import ir.jalvetix.helper.retrofit.model.flight.FlightSearchRequest;
import ir.jalvetix.helper.retrofit.response.flight.BestFlightsResponse;
import ir.jalvetix.helper.retrofit.response.flight.FlightSearchResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The international flight search: a search is created, then its proposals are fetched (again
 * while it is not finished), and the best of them asked for once it is.
 */
public interface FlightService {

    @POST("api/v1/international-flight/search")
    Call<FlightSearchResponse> createSearch(@Body FlightSearchRequest request);

    @GET("api/v1/international-flight/search/{requestId}")
    Call<FlightListResponse> getSearchResult(@Path("requestId") String requestId);

    @GET("api/v1/international-flight/search/{requestId}/best-flights")
    Call<BestFlightsResponse> getBestFlights(@Path("requestId") String requestId);
}
