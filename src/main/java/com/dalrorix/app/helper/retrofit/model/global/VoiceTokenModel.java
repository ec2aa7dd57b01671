/*
 * Wraps a voice token reply: the IndraApiRoot fields come with it, and the "result" key is read
 * into a VoiceTokenResult.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.domesticbus.repository.model.VoiceTokenResult;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public  class VoiceTokenModel extends IndraApiRoot {

    /**
     * Null when the reply carries no result object.
     */
    @SerializedName("result")
    private VoiceTokenResult result;

    public VoiceTokenResult getResult() {
        return result;
    }

    public void setResult(VoiceTokenResult result) {
        this.result = result;
    }

}
