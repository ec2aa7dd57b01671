/*
 * Wraps an order detail response as the IndraApiRoot fields plus one OrderDetailResult under the
 * result key, which stays null until decoding or setResult fills it.
 */
package com.dalrorix.app.domesticbus.repository.model;

import serialization.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class OrderDetailModel extends IndraApiRoot {

    @JsonName("result")
    private OrderDetailResult result = null;

    public OrderDetailResult getResult() {
        return result;
    }

    public void setResult(OrderDetailResult result) {
        this.result = result;
    }

}
