/*
 * Holds the reply of a pay-by-account call as Gson reads it from JSON: a bank URL, description and
 * result text, a request id, the affected transaction ids and a status string. @Keep keeps the
 * class through code shrinking, so reflection-based deserialization can still find it. Each
 * @SerializedName ties a field to its exact, case-sensitive JSON key, whatever the Java name. No
 * getter supplies a default, so a key missing from the reply reads back as null.
 */
package com.dalrorix.app.helper.restapi.trainservice.paybyaccount;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PayByAccountResponse {

    @SerializedName("bankUrl")
    private String bankUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("resultMessage")
    private String resultMessage;
    /**
     * The explicit null means a reply without a transactionIds key leaves no list at all, not an
     * empty one, so callers must null-check before iterating.
     */
    @SerializedName("transactionIds")
    private List<String> transactionIds = null;
    @SerializedName("transactionStatus")
    private String transactionStatus;

    /**
     * 
     * @return
     *     The bankUrl
     */
    public String getBankUrl() {
        return bankUrl;
    }

    /**
     * 
     * @return
     *     The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 
     * @return
     *     The requestId
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * 
     * @return
     *     The resultMessage
     */
    public String getResultMessage() {
        return resultMessage;
    }

    /**
     * 
     * @return
     *     The transactionIds
     */
    public List<String> getTransactionIds() {
        // Returns the stored list itself, so changes made through the result also change this
        // object.
        return transactionIds;
    }

    /**
     * 
     * @return
     *     The transactionStatus
     */
    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * 
     * @param bankUrl
     *     The bankUrl
     */
    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    /**
     * 
     * @param description
     *     The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 
     * @param requestId
     *     The requestId
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 
     * @param resultMessage
     *     The resultMessage
     */
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    /**
     * 
     * @param transactionIds
     *     The transactionIds
     */
    public void setTransactionIds(List<String> transactionIds) {
        // Keeps the caller's list without copying it, so both sides share later edits.
        this.transactionIds = transactionIds;
    }

    /**
     * 
     * @param transactionStatus
     *     The transactionStatus
     */
    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

}
