/*
 * Gson model of a discount confirmation reply: the common BaseResponse fields plus a
 * DiscountConfirmResult under the key result.
 */
package co.belrario.play.global.model;

import co.belrario.play.helper.retrofit.model.BaseResponse;
import co.belrario.play.internationalflight.model.DiscountConfirmResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountConfirmResponse extends BaseResponse {
    /**
     * Stays null when the reply has no result key.
     */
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
