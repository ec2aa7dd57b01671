/*
 * Holds an order-status reply as Gson maps it from JSON: a ConfirmOrderStatus result plus the
 * envelope fields success, error, targetUrl, trace id, unauthorizedRequest and wrapped. Each
 * @SerializedName key binds one JSON field to a private field, and @Keep preserves the class and
 * its members through code shrinking so the reflective mapping still finds them. The Boolean
 * fields are boxed, so each stays null when its key is absent and must be checked before unboxing.
 */
package com.dalrorix.app.helper.retrofit.response;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.domesticflight.enums.ConfirmOrderStatus;

@Keep
public class OrderStatusResponse {

    /**
     * Gson turns the JSON text into a ConfirmOrderStatus constant; a value that matches no
     * constant leaves this null.
     */
    @SerializedName("result")
    private ConfirmOrderStatus result;
    @SerializedName("success")
    private Boolean success;
    @SerializedName("error")
    private OrderStatusError error;
    /**
     * Typed Object, so Gson fills it with whatever JSON shape arrives: a String, a Double, a map,
     * a List or null.
     */
    @SerializedName("targetUrl")
    private Object targetUrl;
    /**
     * The JSON key starts with two underscores; the Java field drops them.
     */
    @SerializedName("__traceId")
    private String traceId;
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @SerializedName("__wrapped")
    private Boolean wrapped;

    public ConfirmOrderStatus getResult() {
        return result;
    }

    public void setResult(ConfirmOrderStatus result) {
        this.result = result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public OrderStatusError getError() {
        return null;
    }

    public void setError(OrderStatusError error) {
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

    public final class OrderStatusError {
    }
}
