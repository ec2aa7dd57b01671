/*
 * Response body for an available-buses call, adding a result list and a completion flag to the
 * fields inherited from IndraApiRoot.
 */
package com.dalrorix.app.domesticbus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.bus.available.list.domain.model.BusAvailableResult;

import java.util.List;

public class BusAvailableModel extends IndraApiRoot {
    @SerializedName("result")
    @Expose
    private List<BusAvailableResult> result;

    @SerializedName("isCompleted")
    @Expose
    private Boolean isCompleted = true;

    public List<BusAvailableResult> getResult() {
        return result;
    }

    public void setResult(List<BusAvailableResult> result) {
        this.result = result;
    }

    public Boolean getCompleted() {
        return isCompleted;
    }

    public void setCompleted(Boolean completed) {
        isCompleted = completed;
    }
}
