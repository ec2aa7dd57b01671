package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.helper.retrofit.model.hotel.HotelReservationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The hotel API: a hotel order with its stay, rooms and guests.
 */
public interface CityApi {

    @GET("api/v1/hotels/orders/{orderId}")
    Call<HotelReservationResponse> getHotelOrder(@Path("orderId") String orderId);
}
