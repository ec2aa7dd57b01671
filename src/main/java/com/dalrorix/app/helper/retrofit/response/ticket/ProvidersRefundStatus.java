package com.dalrorix.app.helper.retrofit.response.ticket;

import annotation.JsonName;

import androidx.annotation.Keep;

@Keep
public class ProvidersRefundStatus {

    @JsonName("providerId")
    private String providerId;

    /**
     * Stays 0 when never set.
     */
    @JsonName("refundedCount")
    private int refundedCount;

    /**
     * Boxed Boolean, so it can be null as well as true or false. Unboxing a null value throws
     * NullPointerException.
     */
    @JsonName("fullyRefunded")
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
