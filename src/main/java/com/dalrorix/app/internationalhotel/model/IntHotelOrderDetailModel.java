/*
 * Gson model adding an IntHotelOrderDetailResult, read from "result", to the IndraApiRoot fields.
 * It is Serializable so it can travel as an intent extra, which works only if the result and
 * everything it holds are Serializable too.
 */
package com.dalrorix.app.internationalhotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.internationalhotel.repository.model.IntHotelOrderDetailResult;

import java.io.Serializable;

public class IntHotelOrderDetailModel extends IndraApiRoot implements Serializable {

    @SerializedName("result")
    @Expose
    private IntHotelOrderDetailResult result;

    public IntHotelOrderDetailResult getResult() {
        return result;
    }

    public void setResult(IntHotelOrderDetailResult result) {
        this.result = result;
    }
}
