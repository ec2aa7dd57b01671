/*
 * Wraps a cheapest-fares response as the IndraApiRoot fields plus a list of BusCheapestResult
 * entries under the result key.
 */
package com.dalrorix.app.domesticbus.repository.model;

import serialization.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;

@Keep
public class BusCheapestModel extends IndraApiRoot {

    /**
     * Stays null, not empty, when the payload has no result key.
     */
    @JsonName("result")
    private List<BusCheapestResult> result = null;

    public List<BusCheapestResult> getResult() {
        return result;
    }

    public void setResult(List<BusCheapestResult> result) {
        this.result = result;
    }


}
