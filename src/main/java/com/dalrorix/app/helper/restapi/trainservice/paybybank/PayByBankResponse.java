/*
 * Models the reply of a pay-by-bank call with the same six JSON keys and types as the
 * pay-by-account reply: bank URL, description, request id, result message, transaction ids and
 * transaction status. Gson fills the fields by reflection through the @SerializedName keys, and
 * @Keep stops shrinking from removing or renaming the class. The accessors only read and assign
 * fields, so any value absent from the JSON stays null.
 */
package com.dalrorix.app.helper.restapi.trainservice.paybybank;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PayByBankResponse {

    @SerializedName("bankUrl")
    private String bankUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("resultMessage")
    private String resultMessage;
    /**
     * Stays null rather than empty when the JSON has no transactionIds key, so loops over
     * getTransactionIds need a null check first.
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
        // Hands out the live list, so edits by the caller show up here too.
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
        // Stores the reference as given; a null argument clears the ids.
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
