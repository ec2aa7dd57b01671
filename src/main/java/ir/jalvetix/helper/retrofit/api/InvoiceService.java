/*
 * Declares GET calls keyed by an order id given as a String, which Retrofit puts into the path;
 * each method yields a Call that can be run once, and its type parameter picks the class Gson
 * parses the reply into.
 */
package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.domesticbus.model.TicketResponse;
import ir.jalvetix.helper.retrofit.model.OrderResponse;
import ir.jalvetix.helper.retrofit.model.train.TrainInvoiceResponse;
import ir.jalvetix.internationalflight.model.OrderDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * An order's details on the main API, as its invoice and ticket screens show them.
 */
public interface InvoiceService {

    @GET("api/v1/coordinator/order/{orderId}")
    Call<OrderDetailResponse> getOrderDetail(@Path("orderId") String orderId);

    @GET("api/v1/coordinator/order/{orderId}/invoice/train")
    Call<TrainInvoiceResponse> getTrainInvoice(@Path("orderId") String orderId);

    /**
     * Parsed into the same TrainInvoiceResponse as the train invoice; only the path differs.
     */
    @GET("api/v1/coordinator/order/{orderId}/invoice/train-package")
    Call<TrainInvoiceResponse> getTrainPackageInvoice(@Path("orderId") String orderId);

    @GET("api/v1/coordinator/order/{orderId}/invoice/bus")
    Call<TicketResponse> getBusTicket(@Path("orderId") String orderId);

    /** The order's status after the payment. */
    @GET("api/v1/order-status/{orderId}")
    Call<OrderResponse> getInvoice(@Path("orderId") String orderId);
}
