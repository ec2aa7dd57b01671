/*
 * Extends the shared IndraApiRoot reply type with a result field read from the JSON key result,
 * holding a DiscountConfirmResult that stays null when the key is absent.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.internationalflight.repository.model.DiscountConfirmResult;

@Keep
public class DiscountConfirmResponse extends IndraApiRoot {

    @SerializedName("result")
    private DiscountConfirmResult result = null;

    public DiscountConfirmResult getResult() {
        return result;
    }

    public void setResult(DiscountConfirmResult result) {
        this.result = result;
    }

}
