package ir.jalvetix.helper.retrofit.api;

import ir.jalvetix.helper.retrofit.request.invoice.InvoiceRequest;
import ir.jalvetix.helper.retrofit.response.invoice.InvoiceResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * An order's invoice on the main API: made out to the contact details for a basket (or the order
 * the passengers were added to), and paid. requestInvoice, submitContact and getInvoice are the
 * names other screens give createInvoice.
 */
public interface InvoiceApi {

    @POST("api/v1/coordinator/basket/{basketId}/invoice")
    Call<InvoiceResponse> createInvoice(@Path("basketId") long basketId, @Body InvoiceRequest request);

    @POST("api/v1/coordinator/basket/{basketId}/invoice")
    Call<InvoiceResponse> requestInvoice(@Path("basketId") long basketId, @Body InvoiceRequest request);

    @POST("api/v1/coordinator/basket/{basketId}/invoice")
    Call<InvoiceResponse> submitContact(@Path("basketId") long basketId, @Body InvoiceRequest request);

    @POST("api/v1/coordinator/basket/{basketId}/invoice")
    Call<InvoiceResponse> getInvoice(@Path("basketId") long basketId, @Body InvoiceRequest request);

    /** The order of a bus seat request. */
    @POST("api/v1/bus/requests/{requestId}/order")
    Call<InvoiceResponse> createOrder(@Path("requestId") long requestId, @Body InvoiceRequest request);

    /** Pays the order: result.bankUrl is the bank page of an online payment. */
    @POST("api/v1/coordinator/order/{orderId}/pay")
    Call<InvoiceResponse> payOrder(@Path("orderId") String orderId, @Body InvoiceRequest request);
}
