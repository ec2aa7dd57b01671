package com.dalrorix.app.domesticflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

/**
 * Adds a typed result on top of whatever IndraApiRoot maps; result stays null when the "result"
 * key is absent.
 */
public class DomesticFlightRequestIdModel extends IndraApiRoot {

    @SerializedName("result")
    @Expose
    private DomesticFlightRequestIdResult result;

    public DomesticFlightRequestIdResult getResult() {
        return result;
    }

    public void setResult(DomesticFlightRequestIdResult result) {
        this.result = result;
    }

}
