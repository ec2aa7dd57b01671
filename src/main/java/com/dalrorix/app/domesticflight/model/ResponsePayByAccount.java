/*
 * Models a JSON response envelope with success, unauthorized and wrapper flags, a trace id and a
 * target url at the top level. A nested Result holds the request id, bank url, transaction ids,
 * status and message, and a nested Error holds a code, message, details, source and validation
 * errors. Gson fills each field from the key in its SerializedName annotation, so Java names can
 * differ from keys, as with wrapped, which is read from "__wrapped".
 */
package com.dalrorix.app.domesticflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.global.repository.model.IndraValidationError;

import java.util.List;

public class ResponsePayByAccount {

    /**
     * Expose only matters for Gson instances built to exclude unannotated fields; every field in
     * this file carries it, so both Gson modes read the same fields.
     */
    @SerializedName("result")
    @Expose
    private Result result;
    /**
     * Typed Object, so Gson fills it according to the JSON value: a String for text, a Double for
     * a number, a Map or List for nested JSON, or null.
     */
    @SerializedName("targetUrl")
    @Expose
    private Object targetUrl;
    /**
     * A boxed Boolean is null when the key is absent, so unboxing it in an if or into a boolean
     * throws NullPointerException; Boolean.TRUE.equals(getSuccess()) treats null as false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error")
    @Expose
    private Error error;
    @SerializedName("unauthorizedRequest")
    @Expose
    private Boolean unauthorizedRequest;
    @SerializedName("__wrapped")
    @Expose
    private Boolean wrapped;
    @SerializedName("__traceId")
    @Expose
    private String traceId;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Boolean getUnauthorizedRequest() {
        return unauthorizedRequest;
    }

    public void setUnauthorizedRequest(Boolean unauthorizedRequest) {
        this.unauthorizedRequest = unauthorizedRequest;
    }

    public Boolean getWrapped() {
        return wrapped;
    }

    public void setWrapped(Boolean wrapped) {
        this.wrapped = wrapped;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Inside this class the simple name Error means this nested type and hides java.lang.Error, so
     * code here that needs the latter must write it fully qualified.
     */
    public class Error {

        /**
         * Integer rather than int, so a missing errorCode reads as null, not 0.
         */
        @SerializedName("errorCode")
        @Expose
        private Integer errorCode;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("details")
        @Expose
        private Object details;
        @SerializedName("source")
        @Expose
        private String source;
        @SerializedName("validationErrors")
        @Expose
        private IndraValidationError validationErrors;

        public Integer getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Object getDetails() {
            return details;
        }

        public void setDetails(Object details) {
            this.details = details;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public IndraValidationError getValidationErrors() {
            return validationErrors;
        }

        public void setValidationErrors(IndraValidationError validationErrors) {
            this.validationErrors = validationErrors;
        }

    }

    public class Result {

        @SerializedName("requestId")
        @Expose
        private String requestId;
        @SerializedName("bankUrl")
        @Expose
        private String bankUrl;
        /**
         * The null initializer matches the default, and the list stays null when the key is
         * missing; Gson reads numbers in it as Double, so 42 becomes 42.0.
         */
        @SerializedName("transactionIds")
        @Expose
        private List<Object> transactionIds = null;
        /**
         * Status and message are free Strings, and nothing here limits them to known values.
         */
        @SerializedName("transactionStatus")
        @Expose
        private String transactionStatus;

        @SerializedName("resultMessage")
        @Expose
        private String resultMessage;

        public String getTransactionStatus() {
            return transactionStatus;
        }

        public void setTransactionStatus(String transactionStatus) {
            this.transactionStatus = transactionStatus;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getBankUrl() {
            return bankUrl;
        }

        public void setBankUrl(String bankUrl) {
            this.bankUrl = bankUrl;
        }

        public List<Object> getTransactionIds() {
            return transactionIds;
        }

        public void setTransactionIds(List<Object> transactionIds) {
            this.transactionIds = transactionIds;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }

    }

}
