/*
 * Wraps a bus station search response as the IndraApiRoot fields plus one paged BusStationResult
 * under the result key, exposed through a getter and setter.
 */
package com.dalrorix.app.domesticbus.repository.model;

import serialization.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class BusStationModel extends IndraApiRoot {

    @JsonName("result")
    private BusStationResult result;

    public BusStationResult getResult() {
        return result;
    }

    public void setResult(BusStationResult result) {
        this.result = result;
    }

}
