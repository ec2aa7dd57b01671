/*
 * Wraps a cancel-sale response as the shared IndraApiRoot fields plus one CancelSaleResult under
 * the result key, read and replaced through a plain getter and setter.
 */
package com.dalrorix.app.domesticbus.repository.model;

import serialization.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class BusCancelSaleModel extends IndraApiRoot {

    @JsonName("result")
    private CancelSaleResult result;

    public CancelSaleResult getResult() {
        return result;
    }

    public void setResult(CancelSaleResult result) {
        this.result = result;
    }
}
