/*
 * Maps a login reply into an envelope whose result carries an access token, its token type and an
 * expiry value, alongside success, error and trace fields. Result is a static nested class and can
 * be built on its own, while Error is an inner class bound to a LoginResponse instance. All fields
 * are boxed or reference types and read null when their JSON keys are missing.
 */
package com.dalrorix.app.global.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class LoginResponse {

    /**
     * Static, so new LoginResponse.Result() works without an outer object, for example when a
     * token result is built in code.
     */
    public static class Result {

        /**
         * The snake-case JSON keys map onto the camel-case fields only through these annotations.
         */
        @SerializedName("access_token")
        private String accessToken;
        /**
         * Integer, so a missing expiry reads as null; the value is kept as received, with no
         * conversion here.
         */
        @SerializedName("expires_in")
        private Integer expiresIn;
        @SerializedName("token_type")
        private String tokenType;

        public String getAccessToken() {
            return accessToken;
        }

        public Integer getExpiresIn() {
            return expiresIn;
        }

        public String getTokenType() {
            return tokenType;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setExpiresIn(Integer expiresIn) {
            this.expiresIn = expiresIn;
        }

        public void setTokenType(String tokenType) {
            this.tokenType = tokenType;
        }

    }

    /**
     * Inner rather than static like Result, so code that constructs one needs an enclosing
     * instance, as in login.new Error().
     */
    public class Error {

        @SerializedName("details")
        private String details;
        /**
         * Integer, so an absent error code is null, not 0.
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
     * These field declarations come after the nested classes; Gson maps by the annotated keys, so
     * their position has no effect on parsing.
     */
    @SerializedName("error")
    private Error error;
    @SerializedName("result")
    private Result result;
    /**
     * Null when absent; unboxing it into a boolean would then throw.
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

}
