/*
 * Response envelope extending IndraApiRoot that carries one IntHotelOrderDetailResult under
 * "result"; @Keep stops shrinking from removing or renaming the class.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class IntHotelOrderDetailModel extends IndraApiRoot {
    @SerializedName(value = "result")
    private IntHotelOrderDetailResult result;


    public IntHotelOrderDetailResult getResult() {
        return result;
    }

    public void setResult(IntHotelOrderDetailResult result) {
        this.result = result;
    }
}
