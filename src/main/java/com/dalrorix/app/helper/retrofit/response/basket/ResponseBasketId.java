/*
 * Carries the basketId number of a basket reply; as a primitive long it reads 0 when the key is
 * missing.
 */
package com.dalrorix.app.helper.retrofit.response.basket;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class ResponseBasketId {
    @SerializedName("basketId")
    private long basketId;

    public long getBasketId() {
        return basketId;
    }

    public void setBasketId(long basketId) {
        this.basketId = basketId;
    }
}
