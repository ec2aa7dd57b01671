/*
 * Holds a confirmation reply as Gson maps it from JSON: a Boolean result plus the envelope fields
 * success, error, targetUrl, trace id, unauthorizedRequest and wrapped. @Keep preserves the
 * members so Gson can still find them by reflection after shrinking.
 */
package com.dalrorix.app.helper.retrofit.response.account;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
public class ConfirmResponse {

    /**
     * Boxed, so it is null when the key is missing or the value is JSON null; unboxing it without
     * a check throws NullPointerException.
     */
    @SerializedName("result")
    private Boolean result;
    @SerializedName("success")
    private Boolean success;
    @SerializedName("error")
    private ConfirmError error;
    /**
     * Typed Object, so it takes whatever JSON shape arrives, from a String to a map or list.
     */
    @SerializedName("targetUrl")
    private Object targetUrl;
    /**
     * The leading underscores of the JSON key are not part of the Java field name.
     */
    @SerializedName("__traceId")
    private String traceId;
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @SerializedName("__wrapped")
    private Boolean wrapped;

    public Boolean getResult() {
        return result;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ConfirmError getError() {
        return null;
    }

    public void setError(ConfirmError error) {
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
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
    public final class ConfirmError {
    }
}
