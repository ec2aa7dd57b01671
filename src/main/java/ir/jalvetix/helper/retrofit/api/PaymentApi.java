/*
 * Each call takes the order id as a String path segment; the discount calls carry their values in
 * the query string rather than a body, while bank payment and notification send a JSON body.
 */
package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.global.model.DiscountConfirmResponse;
import ir.jalvetix.global.model.UpdateNotificationModel;
import ir.jalvetix.helper.retrofit.model.notification.NotificationRequest;
import ir.jalvetix.helper.retrofit.model.payment.BankPaymentRequest;
import ir.jalvetix.helper.retrofit.response.credit.CreditResponse;
import ir.jalvetix.nationalflight.model.DiscountCodeResponse;
import ir.jalvetix.nationalflight.model.RemoveDiscountResponse;
import ir.jalvetix.nationalflight.model.ResponsePayByAccount;
import ir.jalvetix.nationalflight.model.ResponsePayByBank;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * An order's checkout on the main API: its discount code, its payment (through the bank, or from
 * the user's wallet credit, which payWithCredit and payByAccount both name) and its notification.
 */
public interface PaymentApi {

    /**
     * A POST with no body: the code goes only in the query string.
     */
    @POST("api/v1/coordinator/order/{orderId}/discount")
    Call<DiscountCodeResponse> applyDiscountCode(@Path("orderId") String orderId, @Query("code") String code);

    @DELETE("api/v1/coordinator/order/{orderId}/discount")
    Call<RemoveDiscountResponse> removeDiscountCode(@Path("orderId") String orderId);

    /**
     * Retrofit leaves a null discountValue or voucherCode out of the URL instead of sending it
     * empty.
     */
    @POST("api/v1/coordinator/order/{orderId}/discount/confirm")
    Call<DiscountConfirmResponse> confirmDiscount(@Path("orderId") String orderId, @Query("discountValue") String discountValue, @Query("voucherCode") String voucherCode);

    /**
     * Same endpoint as payByAccount; the two differ only in the class the reply is parsed into, so
     * callers pick the one whose response model they read.
     */
    @POST("api/v1/order-status/{orderId}/pay-by-credit")
    Call<CreditResponse> payWithCredit(@Path("orderId") String orderId);

    @POST("api/v1/order-status/{orderId}/pay-by-credit")
    Call<ResponsePayByAccount> payByAccount(@Path("orderId") String orderId);

    @POST("api/v1/order-status/{orderId}/pay")
    Call<ResponsePayByBank> payByBank(@Path("orderId") String orderId, @Body BankPaymentRequest request);

    /**
     * PUT whose whole JSON body is built from the request's fields.
     */
    @PUT("api/v1/coordinator/order/{orderId}/notification")
    Call<UpdateNotificationModel> updateNotification(@Path("orderId") String orderId, @Body NotificationRequest request);
}
