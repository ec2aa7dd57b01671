package com.dalrorix.app.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.internationalflight.model.DiscountConfirmResult;

/**
 * The "result" JSON field holds the discount confirmation. Any other response fields come from
 * IndraApiRoot.
 */
public class DiscountConfirmResponse extends IndraApiRoot {

    @SerializedName("result")
    @Expose
    private DiscountConfirmResult result = null;

    public DiscountConfirmResult getResult() {
        return result;
    }

    public void setResult(DiscountConfirmResult result) {
        this.result = result;
    }

}
