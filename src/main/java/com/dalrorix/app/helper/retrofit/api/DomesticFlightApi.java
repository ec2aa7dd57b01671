package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.domesticflight.repository.model.ResponseCity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Domestic flights: the cities with an airport whose name or code matches a keyword (the popular ones for none). */
public interface DomesticFlightApi {

    @GET("api/v1/domestic-flights/cities/search")
    Call<ResponseCity> searchCities(@Query("q") String keyword);

    /** Every airport city, for the airport list. */
    @GET("api/v1/domestic-flights/cities")
    Call<ResponseCity> getCities();
}
