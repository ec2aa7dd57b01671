/*
 * Declares one Retrofit POST that reports a changed device token and reads the reply as
 * CheckoutResponse.
 */
package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.helper.retrofit.model.global.UpdateDeviceTokenBody;
import com.dalrorix.app.helper.retrofit.response.coordinator.CheckoutResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import retrofit2.Call;

public interface GlobalApi {
    /**
     * The leading slash makes the path resolve from the host root, ignoring any path in the base
     * URL.
     */
    @POST("/api/v1/mobile/device-info/token-changed")
    Call<CheckoutResponse> tokenChanged(
            @Body UpdateDeviceTokenBody body
    );
}
