/*
 * Gson model of one provider's refund outcome: the provider id, how many items it refunded, and
 * whether it was fully refunded.
 */
package com.dalrorix.app.helper.retrofit.response.ticket;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class ProvidersRefundStatus {

    @SerializedName("providerId")
    private String providerId;

    @SerializedName("refundedCount")
    private int refundedCount;

    /**
     * A Boolean, not boolean, so it stays null when the key is absent, and unboxing
     * getFullyRefunded() to boolean then throws NullPointerException.
     */
    @SerializedName("fullyRefunded")
    private Boolean fullyRefunded;

    public Boolean getFullyRefunded() {
        return fullyRefunded;
    }

    public String getProviderId() {
        return providerId;
    }

    public int getRefundedCount() {
        return refundedCount;
    }

    public void setFullyRefunded(Boolean fullyRefunded) {
        this.fullyRefunded = fullyRefunded;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setRefundedCount(int refundedCount) {
        this.refundedCount = refundedCount;
    }
}
