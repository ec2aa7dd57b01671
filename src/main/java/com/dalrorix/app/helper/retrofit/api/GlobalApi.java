package com.dalrorix.app.helper.retrofit.api;

import com.dalrorix.app.helper.retrofit.model.global.UpdateDeviceTokenBody;
import com.dalrorix.app.helper.retrofit.response.coordinator.CheckoutResponse;

import h5.a_2;
import h5.p_2;

import retrofit2.Call;

public interface GlobalApi {
    /**
     * Leading slash resolves this path from the host root, ignoring any base-URL path.
     */
    @p_2("/api/v1/mobile/device-info/token-changed")
    Call<CheckoutResponse> tokenChanged(
            @a_2 UpdateDeviceTokenBody body
    );
}
