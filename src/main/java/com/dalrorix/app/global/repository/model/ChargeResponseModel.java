/*
 * Holds the reply to a charge request as an envelope mapped by Gson annotations. It carries a
 * success flag, an optional Error with message, code and validation details, and a Result with the
 * bank URL, request id, status text and transaction ids. Every field is a nullable reference type,
 * so any key missing from the JSON leaves its getter returning null rather than a default. Error
 * and Result are inner classes tied to an enclosing ChargeResponseModel instance.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ChargeResponseModel {

    /**
     * SerializedName ties each field to its JSON key; the annotation strings, not the Java field
     * names, must match the payload, so fields can be renamed but the strings cannot.
     */
    @SerializedName("error")
    private Error error;
    @SerializedName("result")
    private Result result;
    /**
     * Boxed Boolean: null when the key is absent, and unboxing getSuccess() straight into a
     * boolean would then throw NullPointerException.
     */
    @SerializedName("success")
    private Boolean success;
    /**
     * Declared as Object so any JSON shape for this key is accepted without a fixed type; callers
     * must check its runtime type before use.
     */
    @SerializedName("targetUrl")
    private Object targetUrl;
    /**
     * The JSON key carries two leading underscores while the Java field does not; only the
     * annotation links them.
     */
    @SerializedName("__traceId")
    private String traceId;
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @SerializedName("__wrapped")
    private Boolean wrapped;

    public Error getError() {
        return error;
    }

    public Result getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    public Boolean getUnauthorizedRequest() {
        return unauthorizedRequest;
    }

    public Boolean getWrapped() {
        return wrapped;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setUnauthorizedRequest(Boolean unauthorizedRequest) {
        this.unauthorizedRequest = unauthorizedRequest;
    }

    public void setWrapped(Boolean wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Non-static inner class, so outside deserialization it can only be built through an existing
     * outer instance, as in response.new Error().
     */
    @Keep
    public class Error {

        @SerializedName("details")
        private String details;
        /**
         * Integer rather than int, so a reply without an error code yields null instead of 0.
         */
        @SerializedName("errorCode")
        private Integer errorCode;
        @SerializedName("message")
        private String message;
        @SerializedName("source")
        private String source;
        @SerializedName("validationErrors")
        private IndraValidationError validationErrors;

        public String getDetails() {
            return details;
        }

        public Integer getErrorCode() {
            return errorCode;
        }

        public String getMessage() {
            return message;
        }

        public String getSource() {
            return source;
        }

        public IndraValidationError getValidationErrors() {
            return validationErrors;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setValidationErrors(IndraValidationError validationErrors) {
            this.validationErrors = validationErrors;
        }

    }

    /**
     * Also an inner class; in code it needs an enclosing ChargeResponseModel to construct.
     */
    @Keep
    public class Result {

        @SerializedName("bankUrl")
        private String bankUrl;
        @SerializedName("description")
        private String description;
        @SerializedName("requestId")
        private String requestId;
        @SerializedName("resultMessage")
        private String resultMessage;
        /**
         * Starts null and stays null when the key is absent, so a missing list differs from an
         * empty one; callers should null-check before iterating.
         */
        @SerializedName("transactionIds")
        private List<String> transactionIds = null;
        @SerializedName("transactionStatus")
        private String transactionStatus;

        public String getBankUrl() {
            return bankUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public List<String> getTransactionIds() {
            return transactionIds;
        }

        public String getTransactionStatus() {
            return transactionStatus;
        }

        public void setBankUrl(String bankUrl) {
            this.bankUrl = bankUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

        public void setTransactionIds(List<String> transactionIds) {
            this.transactionIds = transactionIds;
        }

        public void setTransactionStatus(String transactionStatus) {
            this.transactionStatus = transactionStatus;
        }

    }

}
