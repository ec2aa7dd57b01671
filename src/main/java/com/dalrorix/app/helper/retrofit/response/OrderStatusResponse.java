package com.dalrorix.app.helper.retrofit.response;

import ac.a_2;

import androidx.annotation.Keep;

import com.dalrorix.app.domesticflight.repository.enums.ConfirmOrderStatus;

@Keep
public class OrderStatusResponse {

    @a_2("result")
    private ConfirmOrderStatus result;
    /**
     * The Boolean fields are boxed and stay null when their key is absent, so check success,
     * unauthorizedRequest and wrapped for null before unboxing.
     */
    @a_2("success")
    private Boolean success;
    @a_2("error")
    private OrderStatusError error;
    @a_2("targetUrl")
    private Object targetUrl;
    @a_2("__traceId")
    private String traceId;
    @a_2("unauthorizedRequest")
    private Boolean unauthorizedRequest;
    @a_2("__wrapped")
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
