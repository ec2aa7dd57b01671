/*
 * Gson model holding only the basketId; as a boxed Long, it stays null when the key is missing.
 */
package com.dalrorix.app.internationalhotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BasketItemResponse {
    @SerializedName("basketId")
    @Expose
    private Long basketId;

    public Long getBasketId() {
        return basketId;
    }

    public void setBasketId(Long basketId) {
        this.basketId = basketId;
    }
}
