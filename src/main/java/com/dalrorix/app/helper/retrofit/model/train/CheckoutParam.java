/*
 * Three strings that Gson writes as a JSON object under description, notificationCellphoneNumber
 * and notificationEmail. The setters store values exactly as given, with no check on phone or
 * email format, so any normalising must happen before they are set.
 */
package com.dalrorix.app.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class CheckoutParam {
    @SerializedName("description")
    private String description;

    /**
     * Held as a String, so leading zeros or a plus sign survive serialization unchanged.
     */
    @SerializedName("notificationCellphoneNumber")
    private String notificationCellphoneNumber;

    @SerializedName("notificationEmail")
    private String notificationEmail;

    public String getDescription() {
        return description;
    }

    public String getNotificationCellphoneNumber() {
        return notificationCellphoneNumber;
    }

    public String getNotificationEmail() {
        return notificationEmail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNotificationCellphoneNumber(String notificationCellphoneNumber) {
        this.notificationCellphoneNumber = notificationCellphoneNumber;
    }

    public void setNotificationEmail(String notificationEmail) {
        this.notificationEmail = notificationEmail;
    }
}
