package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.global.model.DaysForecastWeather;
import ir.jalvetix.helper.retrofit.model.hotel.CityListResponse;
import ir.jalvetix.helper.retrofit.model.hotel.CitySearchResponse;
import ir.jalvetix.helper.retrofit.model.hotel.HotelDetailResponse;
import ir.jalvetix.helper.retrofit.model.hotel.HotelReservationResponse;
import ir.jalvetix.helper.retrofit.model.hotel.HotelSearchResponse;
import ir.jalvetix.helper.retrofit.request.hotel.CancelRequest;
import ir.jalvetix.helper.retrofit.request.hotel.PayRequest;
import ir.jalvetix.helper.retrofit.request.hotel.ReserveRequest;
import ir.jalvetix.helper.retrofit.response.hotel.CancelResponse;
import ir.jalvetix.helper.retrofit.response.hotel.PayResponse;
import ir.jalvetix.helper.retrofit.response.hotel.ReserveResponse;
import ir.jalvetix.hotel.model.ReserveResponseModel;
import ir.jalvetix.weather.model.CurrentWeather;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The hotel API: a city's hotels for a stay, a hotel's details and rooms, reserving, the order's
 * status, paying and cancelling, the order with its stay, rooms and guests; and the city's weather.
 */
public interface CityApi {

    /** The hotel cities whose name starts with the text typed. */
    @GET("api/v1/hotels/cities/search")
    Call<CitySearchResponse> searchCities(@Query("name") String name);

    /** Every hotel city, the ones listed first (no group) before the grouped ones. */
    @GET("api/v1/hotels/cities")
    Call<CityListResponse> getCities();

    @GET("api/v1/hotels/orders/{orderId}")
    Call<HotelReservationResponse> getHotelOrder(@Path("orderId") String orderId);

    @GET("api/v1/hotels/search")
    Call<HotelSearchResponse> searchHotels(@Query("city") String city, @Query("checkIn") String checkIn, @Query("checkOut") String checkOut);

    @GET("api/v1/hotels/{categoryKey}/{placeKey}")
    Call<HotelDetailResponse> getHotelDetail(@Path("categoryKey") String categoryKey, @Path("placeKey") String placeKey,
                                             @Query("checkIn") String checkIn, @Query("checkOut") String checkOut);

    @POST("api/v1/hotels/reserve")
    Call<ReserveResponseModel> reserveHotel(@Body ReserveRequest request);

    @GET("api/v1/hotels/orders/{orderId}/status")
    Call<ReserveResponse> getReserveStatus(@Path("orderId") String orderId);

    @POST("api/v1/hotels/pay")
    Call<PayResponse> pay(@Body PayRequest request);

    @POST("api/v1/hotels/cancel")
    Call<CancelResponse> cancelReserve(@Body CancelRequest request);

    @GET("api/v1/weather/current")
    Call<CurrentWeather> getCurrentWeather(@Query("q") String city, @Query("units") String units, @Query("lang") String language);

    @GET("api/v1/weather/forecast")
    Call<DaysForecastWeather> getWeatherForecast(@Query("q") String city, @Query("units") String units, @Query("lang") String language);
}
