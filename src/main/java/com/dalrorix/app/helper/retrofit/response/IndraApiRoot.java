/*
 * Common envelope of the API's JSON replies: success and authorization flags, a trace id, a target
 * URL and an error object; ConfigureEntity extends it to add its "result" payload.
 */
package com.dalrorix.app.helper.retrofit.response;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.model.IndraError;

import java.io.Serializable;

@Keep
public class IndraApiRoot implements Serializable {

    /**
     * Keys with a leading double underscore, "__traceId" and "__wrapped", map to fields without
     * it.
     */
    @SerializedName("__traceId")
    public String traceId;

    @SerializedName("targetUrl")
    public String targetUrl;

    /**
     * Primitive booleans default to false, so a reply without "success", "__wrapped" or
     * "unauthorizedRequest" reads as false.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("__wrapped")
    public boolean wrapped;

    @SerializedName("unauthorizedRequest")
    public boolean unauthorizedRequest;

    @SerializedName("error")
    public IndraError error;

    /**
     * The fields are public as well, so callers may read them directly or through these getters.
     */
    public IndraError getError() {
        return error;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTraceId() {
        return traceId;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUnauthorizedRequest() {
        return unauthorizedRequest;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public void setError(IndraError error1) {
        error = error1;
    }

    public void setSuccess(boolean success1) {
        success = success1;
    }

    public void setTargetUrl(String targetUrl1) {
        targetUrl = targetUrl1;
    }

    public void setTraceId(String traceId1) {
        traceId = traceId1;
    }

    public void setUnauthorizedRequest(boolean unauthorizedRequest1) {
        unauthorizedRequest = unauthorizedRequest1;
    }

    public void setWrapped(boolean wrapped1) {
        wrapped = wrapped1;
    }
}
