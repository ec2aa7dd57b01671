/*
 * Gson model of a JSON response envelope with the same shape as ResponsePayByAccount. It holds
 * success, authorization and wrapping flags, a trace id, an untyped targetUrl, nested Error
 * details and a Result carrying bank URL, request id, transaction ids and status. Here the outer
 * class and both nested classes carry @Keep, so shrinking keeps all three and their fields for
 * Gson's reflection. All fields are mutable and unchecked.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraValidationError;

import java.util.List;

@Keep
public class ResponsePayByBank {

    @SerializedName("error")
    private Error error;
    /**
     * Null whenever the JSON has no result object, so check it before reading any Result field.
     */
    @SerializedName("result")
    private Result result;
    /**
     * A null success and a false success both mean the flag did not come back true;
     * Boolean.TRUE.equals(getSuccess()) covers both without unboxing.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("targetUrl")
    private Object targetUrl;
    @SerializedName("__traceId")
    private String traceId;
    /**
     * Boxed like success, so an absent key means null, not false.
     */
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    /**
     * Maps the double-underscore key __wrapped; the Java name alone would not match it.
     */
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


    @Keep
    public class Error {

        @SerializedName("details")
        private Object details;
        /**
         * A missing errorCode stays null rather than becoming 0, so compare with equals or check
         * for null before unboxing.
         */
        @SerializedName("errorCode")
        private Integer errorCode;
        @SerializedName("message")
        private String message;
        @SerializedName("source")
        private String source;
        /**
         * Gson builds an IndraValidationError from this key's JSON; if the JSON shape does not fit
         * that type, parsing of the whole response fails.
         */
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
        /**
         * Plain String copied from the JSON; nothing here checks that it is a well-formed URL.
         */
        @SerializedName("bankUrl")
        private String bankUrl;
        @SerializedName("requestId")
        private String requestId;
        @SerializedName("resultMessage")
        private String resultMessage;
        /**
         * Starts null and stays null if the key is missing; [1, 2] would arrive as a list of the
         * Doubles 1.0 and 2.0 because the elements are typed Object.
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

        /**
         * Stores the caller's list reference, so later changes to that list show through
         * getTransactionIds().
         */
        public void setTransactionIds(List<Object> transactionIds) {
            this.transactionIds = transactionIds;
        }

        public void setTransactionStatus(String transactionStatus) {
            this.transactionStatus = transactionStatus;
        }
    }
}
