/*
 * Holds the JSON envelope of a balance request, with a Balance under "result" next to the success,
 * trace and authorization flags. Gson fills each field by matching its @SerializedName key to the
 * JSON. Callers then read the fields through the getters, and the setters let code build or change
 * an instance directly.
 */
package com.dalrorix.app.helper.restapi.globalservice.balance;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.room.entity.Balance;

@Keep
public class ProfileBalanceBaseResponse {
    /**
     * Stays null when the JSON has no "result" key or has null there, so callers must check it
     * before reading the balance.
     */
    @SerializedName("result")
    private Balance result;

    /**
     * Boxed, so a missing "success" stays null rather than false, and unboxing it directly throws
     * NullPointerException.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("error")
    private ErrorDetail error;

    /**
     * Typed Object, so Gson maps whatever arrives to its default form: a string, a Double, a map
     * or a list.
     */
    @SerializedName("targetUrl")
    private Object targetUrl;

    @SerializedName("__traceId")
    private String traceId;

    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;

    @SerializedName("__wrapped")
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
