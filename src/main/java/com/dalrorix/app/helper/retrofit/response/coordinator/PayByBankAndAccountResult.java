/*
 * Holds the "result" object of the pay-by-bank-and-account reply: a bank URL, description, request
 * id, result message, a list of transaction ids and a transaction status, each read by Gson from
 * its @SerializedName key. All values are kept as the raw strings the server sends, so any
 * comparison against a status happens on text. Every accessor reads or writes its field directly
 * with no checks or defaults.
 */
package com.dalrorix.app.helper.retrofit.response.coordinator;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PayByBankAndAccountResult {

    @SerializedName("bankUrl")
    private String bankUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("resultMessage")
    private String resultMessage;
    /**
     * Starts null and stays null when the reply has no "transactionIds" key; when the key is
     * present Gson replaces it with a new list.
     */
    @SerializedName("transactionIds")
    private List<String> transactionIds = null;
    /**
     * Raw text rather than an enum, so an unexpected status value is kept as it came.
     */
    @SerializedName("transactionStatus")
    private String transactionStatus;

    public String getBankUrl() {
        return bankUrl;
    }

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public List<String> getTransactionIds() {
        return transactionIds;
    }

    public void setTransactionIds(List<String> transactionIds) {
        this.transactionIds = transactionIds;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
