/*
 * Maps a basket reply whose "result" object is read into a ResponseBasketId, on top of the shared
 * fields inherited from IndraApiRoot.
 */
package com.dalrorix.app.helper.retrofit.response.basket;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class ResponseBaseBasketItem extends IndraApiRoot {
    @SerializedName("result")
    private ResponseBasketId result;

    public ResponseBasketId getResult() {
        return result;
    }

    public void setResult(ResponseBasketId result) {
        this.result = result;
    }
}
