package ir.jalvetix.helper.retrofit.api;

import co.belrario.play.internationalhotel.model.HotelSuggestion;

import com.google.gson.JsonObject;

import ir.jalvetix.helper.retrofit.request.internationalhotel.HotelDetailRequest;
import ir.jalvetix.helper.retrofit.response.internationalhotel.HotelDetailResponse;
import ir.jalvetix.internationalhotel.model.BookingRequest;
import ir.jalvetix.internationalhotel.model.HotelListResponse;
import ir.jalvetix.internationalhotel.model.HotelSearchResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The international hotel API: the places suggested for a keyword, the hotels of a search, one hotel
 * with its room packages, a package's cancellation policy, the booking of its rooms for their guests, its
 * reserve for payment and the reservation its voucher shows.
 */
public interface HotelApi {

    @POST("api/v1/international-hotels/search")
    Call<HotelListResponse> searchHotels(@Body HotelSearchResponse search);

    @POST("api/v1/international-hotels/detail")
    Call<HotelDetailResponse> getHotelDetail(@Body HotelDetailRequest request);

    @POST("api/v1/international-hotels/cancellation-policy")
    Call<JsonObject> getCancellationPolicy(@Body JsonObject request);

    @POST("api/v1/international-hotels/book")
    Call<JsonObject> book(@Body BookingRequest request);

    @POST("api/v1/international-hotels/reserve")
    Call<JsonObject> reserve(@Body JsonObject request);

    @POST("api/v1/international-hotels/reservation")
    Call<JsonObject> getReservation(@Body JsonObject request);

    @GET("api/v1/international-hotels/suggestions")
    Call<HotelSuggestion> searchSuggestions(@Query("query") String query);
}
