package com.dalrorix.app.helper.restapi.globalservice.balance;

import json.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.room.entity.Balance;

/**
 * Envelope around a Balance result. The wire keys "__traceId" and "__wrapped" differ from the
 * field names, so renaming a field does not change its JSON key.
 */
@Keep
public class ProfileBalanceBaseResponse {
    @JsonName("result")
    private Balance result;

    /**
     * The flags are boxed, so a key that is never set stays null rather than false, and unboxing
     * it without a check throws.
     */
    @JsonName("success")
    private Boolean success;

    @JsonName("error")
    private ErrorDetail error;

    @JsonName("targetUrl")
    private Object targetUrl;

    @JsonName("__traceId")
    private String traceId;

    @JsonName("unauthorizedRequest")
    private Boolean unauthorizedRequest;

    @JsonName("__wrapped")
    private Boolean wrapped;

    public Balance getResult() {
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

    public void setResult(Balance result) {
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

    public ErrorDetail getError() {
        return null;
    }

    public void setError(ErrorDetail error) {
    }

    public final class ErrorDetail {
    }
}
