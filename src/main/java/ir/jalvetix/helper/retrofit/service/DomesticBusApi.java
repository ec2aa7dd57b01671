package ir.jalvetix.helper.retrofit.service;

import ir.jalvetix.domesticbus.model.CityResponse;
import ir.jalvetix.domesticbus.model.DomesticBusSearchResult;
import ir.jalvetix.domesticbus.model.RefundResponse;
import ir.jalvetix.domesticbus.model.SeatMapResponse;
import ir.jalvetix.helper.retrofit.request.booking.AddPassengersRequest;
import ir.jalvetix.helper.retrofit.response.passenger.AddPassengersResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Domestic bus calls on the main API: the bus cities, the available buses of a route, a bus's seat
 * map and refund rules, booking its passenger, and releasing an unpaid order's seats.
 */
public interface DomesticBusApi {

    /** filter: q={ct:"text"} for names containing text, plus ,origin={"eq":id} for the destinations of an origin. */
    @GET("api/v1/bus/cities")
    Call<CityResponse> getCities(@Query("filter") String filter, @Query("page") int page, @Query("size") int size);

    @GET("api/v1/bus/available")
    Call<DomesticBusSearchResult> getAvailableBuses(@Query("origin") String origin, @Query("destination") String destination,
                                                    @Query("departureDate") String departureDate, @Query("page") int page);

    @GET("api/v1/bus/{busId}/seats")
    Call<SeatMapResponse> getSeatMap(@Path("busId") String busId);

    @GET("api/v1/bus/{busId}/refund-rules")
    Call<RefundResponse> getRefundRules(@Path("busId") String busId, @Query("requestId") String requestId);

    /** Adds the trip's passenger; the result names the request id the order is made of. */
    @POST("api/v1/bus/passengers")
    Call<AddPassengersResponse> addPassengers(@Body AddPassengersRequest request);

    @DELETE("api/v1/bus/order/{orderId}/reservation")
    Call<Object> releaseReservation(@Path("orderId") String orderId);

    /** Tells the server the order's bank payment failed, so its seats are given back. */
    @POST("api/v1/order-status/{orderId}/cancel-sale")
    Call<Object> notifyPaymentFailed(@Path("orderId") String orderId);
}
