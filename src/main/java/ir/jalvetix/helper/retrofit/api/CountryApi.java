package ir.jalvetix.helper.retrofit.api;

import com.dalrorix.app.global.repository.model.Country;

import ir.jalvetix.global.model.ResponseRank;
import ir.jalvetix.helper.retrofit.model.request.FeedbackRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Calls on the main API that the global screens make: a trip's rating (the path the older rank
 * service posts to) and the countries of the country list.
 */
public interface CountryApi {

    @POST("api/rank")
    Call<ResponseRank> submitRank(@Body FeedbackRequest request);

    @GET("api/v1/countries")
    Call<Country> getCountries();
}
