package com.dalrorix.app.internationalhotel.repository.model;

import json.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class IntHotelOrderDetailModel extends IndraApiRoot {
    /**
     * Null until set.
     */
    @JsonName(value = "result")
    private IntHotelOrderDetailResult result;


    public IntHotelOrderDetailResult getResult() {
        return result;
    }

    public void setResult(IntHotelOrderDetailResult result) {
        this.result = result;
    }
}
