/*
 * Gson model adding a BookAvailableResult, read from the "result" key, to the ServiceResponse
 * base; result stays null when the key is absent.
 */
package com.dalrorix.app.internationalhotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.model.common.ServiceResponse;

public class BookAvailableModel extends ServiceResponse {

    @SerializedName("result")
    @Expose
    private BookAvailableResult result;

    public BookAvailableResult getResult() {
        return result;
    }

    public void setResult(BookAvailableResult result) {
        this.result = result;
    }
}
