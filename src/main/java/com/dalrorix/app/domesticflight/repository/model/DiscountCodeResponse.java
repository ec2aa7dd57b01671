/*
 * Maps the reply to a discount-code request: the usual success, target URL, trace id, unauthorized
 * and wrapped fields, plus an Error and a Result object. Error holds a code, a message, details, a
 * source and validation errors. Result holds the amounts and whether confirmation is required.
 * Gson matches every field by its @SerializedName key.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

import com.dalrorix.app.global.repository.model.IndraValidationError;

public class DiscountCodeResponse {

    @SerializedName("error")
    private Error error;

    @SerializedName("result")
    private Result result;

    /**
     * A boxed Boolean that stays null when the key is missing; unboxing it directly, as in if
     * (getSuccess()), would then throw NullPointerException.
     */
    @SerializedName("success")
    private Boolean success;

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
     * Non-static inner class; errorCode is an Integer, so a missing code reads as null rather than
     * 0.
     */
    public class Error {

        @SerializedName("errorCode")
        private Integer errorCode;

        @SerializedName("details")
        private Object details;

        @SerializedName("validationErrors")
        private IndraValidationError validationErrors;

        @SerializedName("message")
        private String message;

        @SerializedName("source")
        private String source;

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

    /**
     * Non-static inner class; the three amounts are primitive longs, so missing keys read as 0,
     * while confirmRequired stays null.
     */
    public class Result {

        /**
         * Boxed, so it is null when the key is absent and must be null-checked before unboxing.
         */
        @SerializedName("confirmRequired")
        private Boolean confirmRequired;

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
