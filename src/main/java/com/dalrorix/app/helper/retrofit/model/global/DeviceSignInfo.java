/*
 * Describes one device as JSON through Gson: its ID, model, OS version and push notification
 * token, plus a long value under the "uun" key. Every member is a plain field with a getter and
 * setter.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class DeviceSignInfo {

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceModel")
    private String deviceModel;

    @SerializedName("deviceOsVersion")
    private String deviceOsVersion;

    /**
     * The JSON key is devicePushNotificationToken, while the field and accessors use the shorter
     * devicePushNotifToken name.
     */
    @SerializedName("devicePushNotificationToken")
    private String devicePushNotifToken;

    /**
     * Primitive long, so it is written as 0 if never set.
     */
    @SerializedName("uun")
    private long userUniqueNumber;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOsVersion() {
        return deviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        this.deviceOsVersion = deviceOsVersion;
    }

    public String getDevicePushNotifToken() {
        return devicePushNotifToken;
    }

    public void setDevicePushNotifToken(String devicePushNotifToken) {
        this.devicePushNotifToken = devicePushNotifToken;
    }

    public long getUserUniqueNumber() {
        return userUniqueNumber;
    }

    public void setUserUniqueNumber(long userUniqueNumber) {
        this.userUniqueNumber = userUniqueNumber;
    }
}
