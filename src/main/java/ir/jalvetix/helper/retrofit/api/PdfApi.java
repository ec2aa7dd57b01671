package ir.jalvetix.helper.retrofit.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * An order's ticket file (format PDF, or HTML as the ticket screens show it), for the user's token.
 */
public interface PdfApi {

    @GET("api/v1/coordinator/order/{orderId}/tickets/train")
    Call<ResponseBody> getTrainTicket(@Path("orderId") String orderId, @Query("uunToken") String token, @Query("format") String format);

    @GET("api/v1/coordinator/order/{orderId}/tickets/train-package")
    Call<ResponseBody> getTrainPackageTicket(@Path("orderId") String orderId, @Query("uunToken") String token, @Query("format") String format);

    @GET("api/v1/coordinator/order/{orderId}/tickets/domestic-flights")
    Call<ResponseBody> getPdf(@Path("orderId") String orderId, @Query("uunToken") String token, @Query("format") String format);

    @GET("api/v1/coordinator/order/{orderId}/tickets/bus")
    Call<ResponseBody> downloadTicket(@Path("orderId") String orderId, @Query("uunToken") String token, @Query("format") String format);

    @GET("api/v1/coordinator/order/{orderId}/tickets")
    Call<ResponseBody> downloadTicket(@Path("orderId") long orderId, @Query("uunToken") String token, @Query("format") String format);

    /** A hotel order's document: type "1" the voucher, "2" the receipt, "3" the invoice. */
    @GET("api/v1/coordinator/order/{orderId}/hotel-documents")
    Call<ResponseBody> downloadPdf(@Path("orderId") long orderId, @Query("type") String type);

    /** A train package order's hotel voucher. */
    @GET("api/v1/coordinator/order/{orderId}/tickets/voucher")
    Call<ResponseBody> downloadPdf(@Path("orderId") String orderId, @Query("uunToken") String token, @Query("format") String format);
}
