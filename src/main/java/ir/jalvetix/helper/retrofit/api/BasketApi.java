package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.nationalflight.model.AddBasketParams;
import ir.jalvetix.nationalflight.model.AvailableFlight;
import ir.jalvetix.nationalflight.model.BasketIdResponse;
import ir.jalvetix.nationalflight.model.CheapestFlight;
import ir.jalvetix.nationalflight.model.DomesticFlightCheapestRequestBody;
import ir.jalvetix.nationalflight.model.ResponseCity;
import ir.jalvetix.nationalflight.model.UserFilter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Domestic flight searches on the main API: a saved search (price alert filter) of the user, the
 * cities, the cheapest day prices and the basket of a booking.
 */
public interface BasketApi {

    @GET("api/v1/domestic-flights/filters/{filterId}")
    Call<UserFilter> getUserFilter(@Query("source") String source, @Path("filterId") String filterId);

    @POST("api/v1/domestic-flights/basket")
    Call<BasketIdResponse> addBasket(@Body AddBasketParams params);

    @GET("api/v1/domestic-flights/cities")
    Call<ResponseCity> getCities();

    @POST("api/v1/domestic-flights/cheapest")
    Call<CheapestFlight> getCheapestFlights(@Body DomesticFlightCheapestRequestBody body);

    /** A flight by its id (a shared link's flight), as the flight status call gives it. */
    @GET("api/GetFlightStatusByID")
    Call<ArrayList<AvailableFlight>> getFlightDetails(@Query("flightID") String flightId);
}
