package com.dalrorix.app.helper.retrofit.service;

import com.dalrorix.app.global.repository.model.LoginResponse;
import com.dalrorix.app.helper.retrofit.model.otp.OtpRequestModel;
import com.dalrorix.app.helper.retrofit.model.otp.RegisterByOtpModel;
import com.dalrorix.app.helper.retrofit.model.otp.RegisterByOtpRequest;
import com.dalrorix.app.helper.retrofit.model.otp.RelatedAccountModel;
import com.dalrorix.app.helper.retrofit.model.otp.TempTokenRequestModel;
import com.dalrorix.app.helper.retrofit.response.otp.OTPInvocationResponse;
import com.dalrorix.app.helper.retrofit.response.otp.OTPResetPasswordResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sign-in by one-time code: a code is sent to the user name (a phone number or an email address),
 * and the code with the send's temp token is exchanged for the session's token.
 */
public interface OtpService {

    /** body: username. */
    @POST("api/v1/otp/send")
    Call<OTPInvocationResponse> sendCode(@Body Map<String, String> body);

    /** body: username, tempToken, code. */
    @POST("api/v1/otp/verify")
    Call<LoginResponse> verifyCode(@Body Map<String, String> body);

    /** A new user's account: body tempToken, username, password. */
    @POST("api/v1/otp/register")
    Call<RegisterByOtpModel> registerByOtp(@Body RegisterByOtpRequest body);

    /** The session of a user name whose code the temp token stands for. */
    @POST("api/v1/otp/token")
    Call<LoginResponse> requestToken(@Body OtpRequestModel body);

    /** The emails of the older accounts that name the user's number. */
    @POST("api/v1/otp/related-accounts")
    Call<RelatedAccountModel> relatedAccounts(@Body TempTokenRequestModel body);

    /** body: email, tempToken, username. */
    @POST("api/v1/otp/primary-email")
    Call<OTPInvocationResponse> setPrimaryEmail(@Body Map<String, String> body);

    /** A forgotten password: body username, tempToken, code (the one sent to the user name), password (the new one). */
    @POST("api/v1/otp/reset-password")
    Call<OTPResetPasswordResponse> resetPassword(@Body Map<String, String> body);

    /** A signed-in user's new email, by the code sent to it: body phone, email, tempToken, code. */
    @POST("api/v1/otp/email")
    Call<OTPInvocationResponse> confirmEmail(@Body Map<String, String> body);

    /** A signed-in user's new number, by the code sent to it: body phone, newPhone, tempToken, code; the session under the new number. */
    @POST("api/v1/otp/phone")
    Call<LoginResponse> confirmPhone(@Body Map<String, String> body);
}
