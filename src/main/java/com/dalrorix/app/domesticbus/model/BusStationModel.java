/*
 * Response body whose result key holds one BusStationResult, with the shared IndraApiRoot fields
 * inherited.
 */
package com.dalrorix.app.domesticbus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.domesticbus.repository.model.BusStationResult;

public class BusStationModel extends IndraApiRoot {
    @SerializedName("result")
    @Expose
    private BusStationResult result;

    public BusStationResult getResult() {
        return result;
    }

    public void setResult(BusStationResult result) {
        this.result = result;
    }
    }
