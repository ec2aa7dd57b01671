/*
 * Reply type whose result holds the id of a domestic flight request; the other reply fields come
 * from IndraApiRoot.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class DomesticFlightRequestIdModel extends IndraApiRoot {

    @SerializedName("result")
    private DomesticFlightRequestIdResult result;

    public DomesticFlightRequestIdResult getResult() {
        return result;
    }

    public void setResult(DomesticFlightRequestIdResult result) {
        this.result = result;
    }
}
