package com.dalrorix.app.helper.retrofit.model.pricealert;

import com.google.gson.annotations.SerializedName;

/** The user's price alert on a route: whether the call succeeded, and the alert with whether it is active. */
public class PriceAlertResponse {

    @SerializedName("success")
    private boolean success;
    @SerializedName("result")
    private Alert alert;

    public boolean isSuccess() {
        return success;
    }

    public Alert getAlert() {
        return alert;
    }

    public static class Alert {
        @SerializedName("isActive")
        private boolean active;

        public boolean isActive() {
            return active;
        }
    }
}
