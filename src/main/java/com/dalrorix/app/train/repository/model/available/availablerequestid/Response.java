/*
 * Maps the envelope of a server reply through Gson: a success flag, a result carried as a plain
 * string, an error, a target URL, an unauthorized flag and two keys with double-underscore names.
 * It has no logic of its own.
 */
package com.dalrorix.app.train.repository.model.available.availablerequestid;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class Response {
    /**
     * error and targetUrl are typed Object, so Gson fills them with its generic form for whatever
     * JSON appears (a map, string, number or null), not with the Error class.
     */
    @SerializedName("error")
    private Object error;
    @SerializedName("result")
    private String result;
    @SerializedName("success")
    private Boolean success;
    @SerializedName("targetUrl")
    private Object targetUrl;
    /**
     * Gson binds the key "__traceId" to traceId and "__wrapped" to wrapped; renaming these fields
     * keeps the mapping, but changing the annotation values breaks it.
     */
    @SerializedName("__traceId")
    private String traceId;
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @SerializedName("__wrapped")
    private Boolean wrapped;

    public Object getError() {
        return error;
    }

    public String getResult() {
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

    public void setError(Object error) {
        this.error = error;
    }

    public void setResult(String result) {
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
