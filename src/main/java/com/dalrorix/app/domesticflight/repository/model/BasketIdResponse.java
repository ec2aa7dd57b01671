/*
 * Gson model of a wrapped reply: a success flag, a result that holds the basket id, an error block
 * with code, message and validation errors, and metadata such as the trace id. Gson fills result
 * or error from whatever the JSON contains. The class does not tie either one to the success flag,
 * so a caller has to check each for null before reading it. Every flag is a boxed Boolean, so any
 * of them can also be null.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import com.dalrorix.app.global.repository.model.IndraValidationError;

public class BasketIdResponse {

    @SerializedName("error")
    private Error error;
    @SerializedName("result")
    private Result result;
    @SerializedName("success")
    private Boolean success;
    /**
     * Typed as Object, so Gson keeps whatever JSON appears: a string becomes a String, a JSON
     * object becomes a map, and null stays null.
     */
    @SerializedName("targetUrl")
    private Object targetUrl;
    /**
     * The double-underscore keys "__traceId" and "__wrapped" must match exactly; only the Java
     * names drop the prefix.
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
     * A non-static inner class, so building one with new needs an enclosing instance, as in
     * response.new Result().
     */
    public class Result {

        @SerializedName("basketId")
        private String basketId;

        public String getBasketId() {
            return basketId;
        }

        public void setBasketId(String basketId) {
            this.basketId = basketId;
        }

    }

    /**
     * Inside BasketIdResponse the simple name Error means this class and hides java.lang.Error,
     * and the error field and its accessors use this type.
     */
    public class Error {

        @SerializedName("details")
        private String details;
        /**
         * Boxed Integer, so a missing code stays null instead of reading as 0.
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

}
