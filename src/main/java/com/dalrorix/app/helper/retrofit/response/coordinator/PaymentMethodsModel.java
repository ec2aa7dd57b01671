package com.dalrorix.app.helper.retrofit.response.coordinator;

import ac.a_2;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;

@Keep
public class PaymentMethodsModel extends IndraApiRoot {
    /**
     * Starts as null, so a reply without result gives null rather than an empty list.
     */
    @a_2("result")
    private List<PaymentMethodsResult> result = null;

    public List<PaymentMethodsResult> getResult() {
        return result;
    }

    public void setResult(List<PaymentMethodsResult> result) {
        this.result = result;
    }
}
