package ir.jalvetix.helper.retrofit.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The files of an order: its tickets, in the format asked for ("PDF", "HTML").
 */
public interface PdfApi {

    @GET("api/v1/coordinator/order/{orderId}/tickets")
    Call<ResponseBody> downloadTicket(@Path("orderId") long orderId, @Query("uunToken") String token, @Query("format") String format);
}
