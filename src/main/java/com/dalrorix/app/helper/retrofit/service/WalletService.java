package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.global.model.TransactionModel;
import com.dalrorix.app.global.repository.model.ChargeResponseModel;
import com.dalrorix.app.helper.restapi.globalservice.balance.ProfileBalanceBaseResponse;
import com.dalrorix.app.helper.retrofit.model.charge.ChargeRequestModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The signed-in user's wallet: its balance, a charge through the bank gateway, an order paid
 * through the bank or from the wallet, and its transactions page by page.
 */
public interface WalletService {

    @GET("api/v1/wallet/balance")
    Call<ProfileBalanceBaseResponse> getBalance();

    @POST("api/v1/wallet/charge")
    Call<ChargeResponseModel> charge(@Body ChargeRequestModel request);

    /** The bank page for an order; body: callbackUrl. */
    @POST("api/v1/order-status/{orderId}/pay")
    Call<ChargeResponseModel> payOrder(@Path("orderId") String orderId, @Body Map<String, String> body);

    /** Pays an order from the wallet. */
    @POST("api/v1/order-status/{orderId}/pay-by-credit")
    Call<ChargeResponseModel> payOrderByCredit(@Path("orderId") String orderId);

    @GET("api/v1/wallet/transactions")
    Call<TransactionModel> getTransactions(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);
}
