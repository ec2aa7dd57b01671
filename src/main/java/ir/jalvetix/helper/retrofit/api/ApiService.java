package ir.jalvetix.helper.retrofit.api;

import com.dalrorix.app.global.repository.model.ChargeResponseModel;
import com.dalrorix.app.global.repository.model.LoginResponse;
import com.dalrorix.app.global.repository.model.RegisterRequestModel;
import com.dalrorix.app.helper.retrofit.model.charge.ChargeRequestModel;
import ir.jalvetix.global.model.RefundResponse;
import ir.jalvetix.global.model.RefundResultResponse;
import ir.jalvetix.global.model.RegisterResponseModel;
import ir.jalvetix.global.model.TransactionModel;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.helper.retrofit.model.account.LoginRequest;
import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.helper.retrofit.model.profile.ProfileUpdateRequest;
import ir.jalvetix.helper.service.api.model.ServiceInfoResponse;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * The signed-in user's account on the main API: wallet credit and charge, profile, transactions file,
 * sign out, and the refund of an order.
 */
public interface ApiService {

    @GET("api/v1/account/service-info")
    Call<ServiceInfoResponse> getServiceInfo();

    @GET("api/v1/account/profile")
    Call<UserProfileResponse> getUserProfile();

    @PUT("api/v1/account/profile")
    Call<UserProfileResponse> updateProfile(@Body ProfileUpdateRequest request);

    /** One page of the wallet's transactions. */
    @GET("api/v1/wallet/transactions")
    Call<TransactionModel> getTransactions(@Query("pageNumber") int pageNumber);

    @GET("api/v1/account/transactions/csv")
    Call<ResponseBody> downloadTransactionsCsv();

    @POST("api/v1/account/logout")
    Call<BaseModel> logout();

    @POST("api/v1/account/login")
    Call<LoginResponse> login(@Body LoginRequest request);

    @POST("api/v1/account/register")
    Call<RegisterResponseModel> register(@Body RegisterRequestModel request);

    /** A wallet charge: the bank page to pay it on. */
    @POST("api/v1/wallet/charge")
    Call<ChargeResponseModel> charge(@Body ChargeRequestModel request);

    /** What each passenger of an order can get back. */
    @GET("api/v1/refund/{orderId}")
    Call<RefundResponse> getRefundInfo(@Path("orderId") String orderId);

    /** Body: reason, referenceCodes (the passengers'), refundMethod. */
    @POST("api/v1/refund/{orderId}")
    Call<RefundResultResponse> requestRefund(@Path("orderId") String orderId, @Body Map<String, Object> body);
}
