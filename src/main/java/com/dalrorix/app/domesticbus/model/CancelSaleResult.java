/*
 * Result of a cancel-sale request as Gson reads it: a session id, a verify id and a cancel status,
 * each with a getter and setter.
 */
package com.dalrorix.app.domesticbus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancelSaleResult {
    @SerializedName("sessionId")
    @Expose
    private String sessionId;
    @SerializedName("verifyId")
    @Expose
    private String verifyId;
    @SerializedName("cancelStatus")
    @Expose
    private Boolean cancelStatus;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getVerifyId() {
        return verifyId;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }

    public Boolean getCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(Boolean cancelStatus) {
        this.cancelStatus = cancelStatus;
    }
}
