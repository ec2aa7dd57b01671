package com.dalrorix.app.domesticbus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.domesticbus.repository.model.OrderDetailResult;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.io.Serializable;

/**
 * Serializable, so OrderDetailResult and IndraApiRoot need to be Serializable too, or writing this
 * object fails at runtime.
 */
public class OrderDetailModel extends IndraApiRoot implements Serializable {

    @SerializedName("result")
    @Expose
    private OrderDetailResult result = null;

    public OrderDetailResult getResult() {
        return result;
    }

    public void setResult(OrderDetailResult result) {
        this.result = result;
    }
}
