package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.nationalflight.model.CheapestFlight;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.DomesticFlightCheapestRequestBody;
import ir.jalvetix.nationalflight.model.DomesticFlightRequestIdModel;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The domestic flight search: a search is started (its request id comes back), then polled for
 * the flights found so far; the cheapest price of each day around a date.
 */
public interface DomesticFlightApi {

    @POST("api/v1/domestic-flights/available")
    Call<DomesticFlightRequestIdModel> search(@Body DomesticFlightSearchRequestModel request);

    @GET("api/v1/domestic-flights/available/{requestId}")
    Call<DomesticFlightAvailable> getAvailable(@Path("requestId") String requestId);

    @POST("api/v1/domestic-flights/cheapest")
    Call<CheapestFlight> getCheapest(@Body DomesticFlightCheapestRequestBody body);
}
