/*
 * Gson model of a JSON response envelope. It holds top-level success and authorization flags, a
 * trace id and an untyped targetUrl, plus nested Error details and a Result with bank URL, request
 * id, transaction ids and transaction status. Each @SerializedName binds a JSON key to its field,
 * so the key strings, not the Java names, must match the server. Fields are plain mutable state
 * with no validation or derived values.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraValidationError;

import java.util.List;

public class ResponsePayByAccount {
    @SerializedName("error")
    private Error error;
    @SerializedName("result")
    private Result result;
    /**
     * A boxed Boolean stays null when the key is absent, so unboxing getSuccess() in a condition
     * throws NullPointerException unless it is checked first.
     */
    @SerializedName("success")
    private Boolean success;
    /**
     * Typed Object, so Gson stores whatever the JSON holds, such as a String, a Double for a
     * number, or null; check the type before casting.
     */
    @SerializedName("targetUrl")
    private Object targetUrl;
    /**
     * This key starts with two underscores, so the annotation is the only link to traceId; if the
     * key string changes, the field simply stays null.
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
     * Error and result are independent fields; nothing here stops a response from carrying both or
     * neither.
     */
    public class Error {

        @SerializedName("details")
        private Object details;
        /**
         * Integer, not int, so a missing code reads as null instead of 0.
         */
        @SerializedName("errorCode")
        private Integer errorCode;
        @SerializedName("message")
        private String message;
        @SerializedName("source")
        private String source;
        @SerializedName("validationErrors")
        private IndraValidationError validationErrors;

        public Object getDetails() {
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

        public void setDetails(Object details) {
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


    @Keep
    public class Result {
        @SerializedName("bankUrl")
        private String bankUrl;
        @SerializedName("requestId")
        private String requestId;
        @SerializedName("resultMessage")
        private String resultMessage;
        /**
         * The null initializer equals the default: a missing key leaves null, while [] gives an
         * empty list. Elements are untyped, so a numeric id like 42 arrives as the Double 42.0.
         */
        @SerializedName("transactionIds")
        private List<Object> transactionIds = null;
        @SerializedName("transactionStatus")
        private String transactionStatus;

        public String getBankUrl() {
            return bankUrl;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        /**
         * Returns the stored list itself, so edits a caller makes to it show up in this Result.
         */
        public List<Object> getTransactionIds() {
            return transactionIds;
        }

        public String getTransactionStatus() {
            return transactionStatus;
        }

        public void setBankUrl(String bankUrl) {
            this.bankUrl = bankUrl;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

        public void setTransactionIds(List<Object> transactionIds) {
            this.transactionIds = transactionIds;
        }

        public void setTransactionStatus(String transactionStatus) {
            this.transactionStatus = transactionStatus;
        }
    }
}
