/*
 * Maps the JSON reply to a discount-removal request with Gson. It declares the whole wrapper
 * itself rather than extending IndraApiRoot: a success flag, an Error block, a Result with the
 * amounts, a trace id, a target URL and two more flags. Callers read success or error first and
 * then Result, which stays null when the reply has no "result" key.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraValidationError;

@Keep
public class RemoveDiscountResponse {

    /**
     * Null unless the reply carries an "error" object.
     */
    @SerializedName("error")
    private Error error;
    @SerializedName("result")
    private Result result;
    /**
     * Boxed Boolean, so it is null when the key is missing, and unboxing it as in if
     * (getSuccess()) then throws NullPointerException; unauthorizedRequest and wrapped behave the
     * same.
     */
    @SerializedName("success")
    private Boolean success;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives, and callers must check the
     * runtime type before using it.
     */
    @SerializedName("targetUrl")
    private Object targetUrl;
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
     * Non-static inner class, so Java code that creates one needs an enclosing instance (outer.new
     * Error()); Result works the same way.
     */
    public class Error {

        @SerializedName("details")
        private Object details;
        /**
         * Integer rather than int, so a missing code stays null instead of reading as 0.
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

    public class Result {

        /**
         * Boxed like success, so it is null when the key is absent.
         */
        @SerializedName("confirmRequired")
        private Boolean confirmRequired;
        /**
         * The amounts are primitive longs, so each reads as 0 when its key is absent. The class
         * does no arithmetic among discountAmount, paidAmount and totalPrice; callers take each as
         * the reply gives it.
         */
        @SerializedName("discountAmount")
        private long discountAmount;
        @SerializedName("paidAmount")
        private long paidAmount;
        @SerializedName("totalPrice")
        private long totalPrice;

        public Boolean getConfirmRequired() {
            return confirmRequired;
        }

        public long getDiscountAmount() {
            return discountAmount;
        }

        public long getPaidAmount() {
            return paidAmount;
        }

        public long getTotalPrice() {
            return totalPrice;
        }

        public void setConfirmRequired(Boolean confirmRequired) {
            this.confirmRequired = confirmRequired;
        }

        public void setDiscountAmount(long discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setPaidAmount(long paidAmount) {
            this.paidAmount = paidAmount;
        }

        public void setTotalPrice(long totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
