package com.dalrorix.app.helper.retrofit.response.coordinator;

import ac.a_2;

import androidx.annotation.Keep;

/**
 * One payment option: the paymentMethod string paired with its url. Either may be null when its
 * key is absent.
 */
@Keep
public class PaymentMethodsResult {

    @a_2("paymentMethod")
    private String paymentMethod;
    @a_2("url")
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
