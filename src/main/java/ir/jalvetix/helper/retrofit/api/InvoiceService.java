package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.internationalflight.model.OrderDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The orders of the coordinator service: an order's detail for its invoice and ticket screens.
 */
public interface InvoiceService {

    @GET("api/v1/coordinator/order/{orderId}")
    Call<OrderDetailResponse> getOrderDetail(@Path("orderId") String orderId);
}
