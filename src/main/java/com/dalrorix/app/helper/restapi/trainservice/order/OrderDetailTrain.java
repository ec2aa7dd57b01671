/*
 * Wraps an order detail reply: the common IndraApiRoot fields plus the payload under the JSON key
 * "result", which Gson maps to OrderDetailTrainResult.
 */
package com.dalrorix.app.helper.restapi.trainservice.order;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class OrderDetailTrain extends IndraApiRoot {
    @SerializedName("result")
    private OrderDetailTrainResult result;

    public OrderDetailTrainResult getResult() {
        return result;
    }

    public void setResult(OrderDetailTrainResult result) {
        this.result = result;
    }
}
