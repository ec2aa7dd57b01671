/*
 * Maps the payment-methods reply: the fields inherited from IndraApiRoot plus a "result" array
 * read into a list of PaymentMethodsResult, left null when the key is absent.
 */
package com.dalrorix.app.helper.retrofit.response.coordinator;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;

@Keep
public class PaymentMethodsModel extends IndraApiRoot {
    @SerializedName("result")
    private List<PaymentMethodsResult> result = null;

    public List<PaymentMethodsResult> getResult() {
        return result;
    }

    public void setResult(List<PaymentMethodsResult> result) {
        this.result = result;
    }
}
