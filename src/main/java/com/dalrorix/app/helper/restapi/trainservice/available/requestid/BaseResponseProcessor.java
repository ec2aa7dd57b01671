/*
 * Holds the common envelope of a JSON reply as Gson fills it: a success flag, an unauthorized
 * flag, a target URL and a nested Error with code, message, source, free-form details and
 * validation errors. Callers read the flags first and look into getError() for the reason. Nothing
 * in the class checks that the flags and the error agree.
 */
package com.dalrorix.app.helper.restapi.trainservice.available.requestid;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraValidationError;

@Keep
public class BaseResponseProcessor {

    @SerializedName("error")
    public Error error;

    @SerializedName("targetUrl")
    public String targetUrl;

    @SerializedName("unauthorizedRequest")
    public boolean unauthorizedRequest;

    @SerializedName("success")
    public boolean isSuccess;

    public Error getError() {
        return this.error;
    }

    public String getTargetUrl() {
        return this.targetUrl;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public boolean isUnauthorizedRequest() {
        return this.unauthorizedRequest;
    }

    /**
     * Error is a non-static inner class, so each instance belongs to an enclosing
     * BaseResponseProcessor, and code outside must create one as outer.new Error().
     */
    @Keep
    public class Error {

        /**
         * Typed as Object, so Gson stores whatever JSON arrives here: a map for an object, a list
         * for an array, a Double for a number, a String, or null.
         */
        @SerializedName("details")
        private Object details;

        @SerializedName("errorCode")
        private Integer errorCode;

        @SerializedName("message")
        private String message;

        @SerializedName("source")
        private String source;

        @SerializedName("validationErrors")
        private IndraValidationError validationErrors;

        public Object getDetails() {
            return this.details;
        }

        public Integer getErrorCode() {
            return this.errorCode;
        }

        public String getMessage() {
            return this.message;
        }

        public String getSource() {
            return this.source;
        }

        public IndraValidationError getValidationErrors() {
            return this.validationErrors;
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

    public void setError(Error error) {
        this.error = error;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setUnauthorizedRequest(boolean unauthorizedRequest) {
        this.unauthorizedRequest = unauthorizedRequest;
    }
}
