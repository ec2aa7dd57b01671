package ir.jalvetix.helper.retrofit.service;

import ir.jalvetix.domesticbus.model.CityResponse;
import ir.jalvetix.domesticbus.model.DomesticBusSearchResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Domestic bus calls on the main API: the bus cities and the available buses of a route.
 */
public interface DomesticBusApi {

    /** filter: q={ct:"text"} for names containing text, plus ,origin={"eq":id} for the destinations of an origin. */
    @GET("api/v1/bus/cities")
    Call<CityResponse> getCities(@Query("filter") String filter, @Query("page") int page, @Query("size") int size);

    @GET("api/v1/bus/available")
    Call<DomesticBusSearchResult> getAvailableBuses(@Query("origin") String origin, @Query("destination") String destination,
                                                    @Query("departureDate") String departureDate, @Query("page") int page);
}
