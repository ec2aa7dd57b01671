/*
 * Reports the outcome of cancelling a sale: whether the cancel succeeded, plus the sessionId and
 * verifyId values returned with it.
 */
package com.dalrorix.app.domesticbus.repository.model;

import serialization.JsonName;

public class CancelSaleResult {

    @JsonName("sessionId")
    private String sessionId;
    @JsonName("verifyId")
    private String verifyId;
    /**
     * Boxed Boolean, so an absent status is null and stays distinct from an explicit false.
     */
    @JsonName("cancelStatus")
    private Boolean cancelStatus;

    public Boolean getCancelStatus() {
        return cancelStatus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setCancelStatus(Boolean cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }
}
