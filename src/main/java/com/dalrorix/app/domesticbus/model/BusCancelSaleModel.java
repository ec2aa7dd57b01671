/*
 * Wraps a single CancelSaleResult, read from the result key, in the IndraApiRoot response
 * envelope.
 */
package com.dalrorix.app.domesticbus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

public class BusCancelSaleModel extends IndraApiRoot {
    @SerializedName("result")
    @Expose
    private CancelSaleResult result;

    public CancelSaleResult getResult() {
        return result;
    }

    public void setResult(CancelSaleResult result) {
        this.result = result;
    }
}
