/*
 * One entry of the payment-methods list, pairing a paymentMethod string with a url string; both
 * are read by Gson and stay null when their keys are missing.
 */
package com.dalrorix.app.helper.retrofit.response.coordinator;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class PaymentMethodsResult {

    @SerializedName("paymentMethod")
    private String paymentMethod;
    @SerializedName("url")
    private String url;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
