/*
 * Maps the pay-by-bank-and-account reply: the fields inherited from IndraApiRoot plus a "result"
 * object read into a PayByBankAndAccountResult.
 */
package com.dalrorix.app.helper.retrofit.response.coordinator;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class PayByBankAndAcoountModel extends IndraApiRoot {
    @SerializedName("result")
    private PayByBankAndAccountResult result;

    public PayByBankAndAccountResult getResult() {
        return result;
    }

    public void setResult(PayByBankAndAccountResult result) {
        this.result = result;
    }
}
