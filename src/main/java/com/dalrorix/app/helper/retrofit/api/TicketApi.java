package com.dalrorix.app.helper.retrofit.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * An order's ticket or voucher as a file (format "PDF"); the web page of the same ticket is
 * api/v1/coordinator/order/{orderId}/tickets/{kind}?format=HTML.
 */
public interface TicketApi {

    @GET("api/v1/coordinator/order/{orderId}/tickets")
    Call<ResponseBody> downloadTicket(@Path("orderId") String orderId, @Query("uunToken") String uunToken, @Query("format") String format);

    @GET("api/v1/coordinator/order/{orderId}/tickets")
    Call<ResponseBody> downloadTicket(@Path("orderId") long orderId, @Query("uunToken") String uunToken, @Query("format") String format);
}
