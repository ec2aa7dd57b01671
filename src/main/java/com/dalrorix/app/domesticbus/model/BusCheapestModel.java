/*
 * Response body carrying a list of BusCheapestResult items under result, on top of the inherited
 * IndraApiRoot fields.
 */
package com.dalrorix.app.domesticbus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.domesticbus.repository.model.BusCheapestResult;

import java.util.List;

public class BusCheapestModel extends IndraApiRoot {
    @SerializedName("result")
    @Expose
    private List<BusCheapestResult> result = null;


    public List<BusCheapestResult> getResult() {
        return result;
    }

    public void setResult(List<BusCheapestResult> result) {
        this.result = result;
    }
}
