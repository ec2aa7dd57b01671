package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.global.repository.model.Country;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The countries the country list shows.
 */
public interface CountryService {

    @GET("api/v1/countries")
    Call<Country> getCountries();
}
