package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.helper.retrofit.model.city.CitySearchResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The international flight city search on the main API: a page of the places a query matches. */
public interface CityService {

    /** query is the filter ({ct:"text"}); page counts from 1. */
    @GET("api/v1/international-flights/cities")
    Call<CitySearchResponse> searchCities(@Query("q") String query, @Query("page") int page, @Query("size") int size);
}
