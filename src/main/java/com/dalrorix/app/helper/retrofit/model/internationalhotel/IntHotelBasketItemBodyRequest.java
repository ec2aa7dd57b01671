/*
 * Wraps a single providerItemId string, so Gson sends it as a one-key JSON object rather than a
 * bare string; if unset, it stays null.
 */
package com.dalrorix.app.helper.retrofit.model.internationalhotel;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class IntHotelBasketItemBodyRequest {
    @SerializedName("providerItemId")
    private String providerItemId;

    public String getProviderItemId() {
        return providerItemId;
    }

    public void setProviderItemId(String providerItemId) {
        this.providerItemId = providerItemId;
    }
}
