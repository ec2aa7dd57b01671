/*
 * Maps a forget-password reply: the fields inherited from IndraApiRoot plus a "result" object read
 * into an AccountIndraResult, exposed through a plain getter and setter.
 */
package com.dalrorix.app.helper.retrofit.response.account;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.AccountIndraResult;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class ForgetPasswordResult extends IndraApiRoot {
    @SerializedName("result")
    public AccountIndraResult result;

    public AccountIndraResult getResult() {
        return result;
    }

    public void setResult(AccountIndraResult result) {
        this.result = result;
    }
}
