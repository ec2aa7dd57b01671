/*
 * Response model that adds one field to BaseModel: the "result" object, which Gson parses into a
 * DiscountConfirmResult.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.internationalflight.model.DiscountConfirmResult;

public class DiscountConfirmResponse extends BaseModel {
    @Expose
    @SerializedName("result")
    private DiscountConfirmResult result = null;

    public DiscountConfirmResult getResult() {
        return result;
    }

    public void setResult(DiscountConfirmResult result) {
        this.result = result;
    }
}
