/*
 * Request body carrying a device's push notification token, set once through the constructor and
 * with no getters.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class UpdateDeviceTokenBody {

    public UpdateDeviceTokenBody(String deviceId, String pushNotificationToken, String pushNotificationTokenType, int appId) {
        this.deviceId = deviceId;
        this.pushNotificationToken = pushNotificationToken;
        this.pushNotificationTokenType = pushNotificationTokenType;
        this.appId = appId;
    }

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * Sent under the key "token", and the token type below under "tokenType", not under the field
     * names.
     */
    @SerializedName("token")
    private String pushNotificationToken;

    @SerializedName("tokenType")
    private String pushNotificationTokenType;

    @SerializedName("appId")
    private int appId;
}
