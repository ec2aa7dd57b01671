package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.helper.retrofit.model.bus.TripDetailBusResponse;
import com.dalrorix.app.helper.retrofit.model.internationalflight.TripDetailInternationalFlightResponse;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.TripDetailInternationalHotelResponse;
import com.dalrorix.app.helper.retrofit.model.train.TripDetailTrainResponse;
import com.dalrorix.app.homepage.model.TripListResponse;
import com.dalrorix.mytrips.details.data.DetailResponseEntity;
import com.dalrorix.mytrips.list.data.entity.pastorder.PastOrderResponseEntity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** My trips: the orders of the user the bearer token signs in, newest first, a page at a time (pages from 0). */
public interface MyTripsService {

    @GET("api/v1/my-trips/orders")
    Call<TripListResponse> getOrders(@Header("Authorization") String authorization, @Query("pageNumber") int pageNumber,
                                     @Query("pageSize") int pageSize);

    /** The same page as the order list reads it. */
    @GET("api/v1/my-trips/orders")
    Call<PastOrderResponseEntity> getPastOrders(@Header("Authorization") String authorization, @Query("pageNumber") int pageNumber,
                                                @Query("pageSize") int pageSize);

    /** A bus order's trip detail. */
    @GET("api/v1/my-trips/bus/{orderId}")
    Call<TripDetailBusResponse> getBusTripDetail(@Header("Authorization") String authorization, @Path("orderId") String orderId);

    /** A domestic flight order's details: its flights, its price rows and its passengers. */
    @GET("api/v1/my-trips/domestic-flight/{orderId}")
    Call<DetailResponseEntity> getDomesticFlightOrderDetails(@Header("Authorization") String authorization,
                                                             @Path("orderId") String orderId);

    /** A train order's trip detail. */
    @GET("api/v1/my-trips/train/{orderId}")
    Call<TripDetailTrainResponse> getTrainTripDetail(@Header("Authorization") String authorization, @Path("orderId") String orderId);

    /** An international flight order's trip detail. */
    @GET("api/v1/my-trips/international-flight/{orderId}")
    Call<TripDetailInternationalFlightResponse> getInternationalFlightTripDetail(@Header("Authorization") String authorization,
                                                                              @Path("orderId") String orderId);

    /** An international hotel order's trip detail. */
    @GET("api/v1/my-trips/hotel/{orderId}")
    Call<TripDetailInternationalHotelResponse> getInternationalHotelTripDetail(@Header("Authorization") String authorization,
                                                                            @Path("orderId") String orderId);

    /** A bus order's ticket (a PDF). */
    @GET("api/v1/my-trips/bus/{orderId}/ticket")
    Call<ResponseBody> getBusTicket(@Header("Authorization") String authorization, @Path("orderId") String orderId);

    /** A train order's ticket (a PDF). */
    @GET("api/v1/my-trips/train/{orderId}/ticket")
    Call<ResponseBody> getTrainTicket(@Header("Authorization") String authorization, @Path("orderId") String orderId);

    /** An international flight order's ticket (a PDF). */
    @GET("api/v1/my-trips/international-flight/{orderId}/ticket")
    Call<ResponseBody> getInternationalFlightTicket(@Header("Authorization") String authorization, @Path("orderId") String orderId);

    /** An international hotel order's voucher (a PDF). */
    @GET("api/v1/my-trips/hotel/{orderId}/voucher")
    Call<ResponseBody> getInternationalHotelVoucher(@Header("Authorization") String authorization, @Path("orderId") String orderId);
}
