package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.global.model.UserProfileResponse;
import com.dalrorix.app.helper.retrofit.model.user.ProfileInfo;
import com.dalrorix.app.helper.retrofit.model.user.UserInfo;
import com.dalrorix.app.helper.retrofit.response.account.ChangePasswordResult;
import com.dalrorix.app.helper.retrofit.model.verify.PhoneVerifyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/** The signed-in user's profile (by its phone number): read, edited, and whether its phone number is verified; and its password. */
public interface ProfileService {

    @GET("api/v1/otp/profile")
    Call<UserProfileResponse> getProfile(@Query("phone") String phone);

    @PUT("api/v1/otp/profile")
    Call<UserProfileResponse> updateProfile(@Body ProfileInfo body);

    @GET("api/v1/otp/phone-verify")
    Call<PhoneVerifyResponse> checkPhoneVerify(@Query("phone") String phone);

    /** The signed-in user's (the token's) password: the current one is checked and the new one kept. */
    @POST("api/v1/otp/change-password")
    Call<ChangePasswordResult> changePassword(@Header("Authorization") String authorization, @Body UserInfo body);
}
