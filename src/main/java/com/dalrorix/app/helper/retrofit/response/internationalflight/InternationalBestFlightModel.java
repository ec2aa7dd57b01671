/*
 * Maps the international best-flight reply: the fields inherited from IndraApiRoot plus a "result"
 * object read into an InternationalBestFlightResult.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class InternationalBestFlightModel extends IndraApiRoot {
    @SerializedName("result")
    private InternationalBestFlightResult result;

    public InternationalBestFlightResult getResult() {
        return result;
    }

    public void setResult(InternationalBestFlightResult result) {
        this.result = result;
    }
}
