package ir.jalvetix.helper.retrofit.api;

import com.dalrorix.app.global.repository.model.LoginResponse;
import com.dalrorix.app.global.repository.model.RegisterRequestModel;
import ir.jalvetix.global.model.RegisterResponseModel;
import ir.jalvetix.global.model.UserProfileResponse;
import ir.jalvetix.helper.retrofit.model.account.LoginRequest;
import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.helper.service.api.model.ServiceInfoResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The signed-in user's account on the main API: wallet credit, profile, transactions file, sign out.
 */
public interface ApiService {

    @GET("api/v1/account/service-info")
    Call<ServiceInfoResponse> getServiceInfo();

    @GET("api/v1/account/profile")
    Call<UserProfileResponse> getUserProfile();

    @GET("api/v1/account/transactions/csv")
    Call<ResponseBody> downloadTransactionsCsv();

    @POST("api/v1/account/logout")
    Call<BaseModel> logout();

    @POST("api/v1/account/login")
    Call<LoginResponse> login(@Body LoginRequest request);

    @POST("api/v1/account/register")
    Call<RegisterResponseModel> register(@Body RegisterRequestModel request);
}
