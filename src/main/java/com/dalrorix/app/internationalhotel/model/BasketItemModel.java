/*
 * Gson model that adds a BasketItemResponse, read from the "result" key, to the fields handled by
 * IndraApiRoot.
 */
package com.dalrorix.app.internationalhotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

public class BasketItemModel extends IndraApiRoot {

    @SerializedName("result")
    @Expose
    private BasketItemResponse result;

    public BasketItemResponse getResult() {
        return result;
    }

    public void setResult(BasketItemResponse result) {
        this.result = result;
    }
}
