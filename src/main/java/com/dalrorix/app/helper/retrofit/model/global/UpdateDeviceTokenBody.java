package com.dalrorix.app.helper.retrofit.model.global;

import a4.b_2;

import androidx.annotation.Keep;

@Keep
public class UpdateDeviceTokenBody {

    /**
     * All values are fixed at construction, and the class has no setters or getters.
     */
    public UpdateDeviceTokenBody(String deviceId, String pushNotificationToken, String pushNotificationTokenType, int appId) {
        this.deviceId = deviceId;
        this.pushNotificationToken = pushNotificationToken;
        this.pushNotificationTokenType = pushNotificationTokenType;
        this.appId = appId;
    }

    @b_2("deviceId")
    private String deviceId;

    /**
     * Annotated "token", not by the field name. tokenType below follows the same pattern.
     */
    @b_2("token")
    private String pushNotificationToken;

    @b_2("tokenType")
    private String pushNotificationTokenType;

    @b_2("appId")
    private int appId;
}
