package com.dalrorix.app.helper.retrofit.response.basket;

import ac.a_2;

import androidx.annotation.Keep;

@Keep
public class ResponseBasketId {
    /**
     * A primitive long, so a missing key leaves 0 rather than null.
     */
    @a_2("basketId")
    private long basketId;

    public long getBasketId() {
        return basketId;
    }

    public void setBasketId(long basketId) {
        this.basketId = basketId;
    }
}
