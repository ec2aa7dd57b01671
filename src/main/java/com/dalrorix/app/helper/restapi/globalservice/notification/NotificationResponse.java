/*
 * Models the JSON envelope returned by a notification call. The "result" payload is kept untyped,
 * and failures come as a NotificationErrors object under "error". Gson fills the fields by their
 * @SerializedName keys, and callers read them through the getters, which return each stored field
 * unchanged.
 */
package com.dalrorix.app.helper.restapi.globalservice.notification;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
@SuppressWarnings("unused")
public class NotificationResponse {
    /**
     * Typed Object, so Gson builds its default representation: a JSON object becomes a map, an
     * array a list, and a number a Double, not an int or long.
     */
    @SerializedName("result")
    private Object result;

    @SerializedName("success")
    private Boolean success;

    /**
     * Null whenever the JSON omits "error" or sends null there, so code that reads a message must
     * check the return of getError first.
     */
    @SerializedName("error")
    private NotificationErrors error;

    @SerializedName("targetUrl")
    private Object targetUrl;

    /**
     * The JSON key starts with two underscores while the Java field does not. Only the annotation
     * string links them, so it must match the key exactly.
     */
    @SerializedName("__traceId")
    private String traceId;

    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;

    /**
     * Boxed like the other flags: null means the key was absent, which differs from an explicit
     * false.
     */
    @SerializedName("__wrapped")
    private Boolean wrapped;

    /**
     * Gson can call this no-arg constructor, so every field starts null until its key is read.
     */
    public NotificationResponse() {
    }

    public Object getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public NotificationErrors getError() {
        return error;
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

    public void setResult(Object result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setError(NotificationErrors error) {
        this.error = error;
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
