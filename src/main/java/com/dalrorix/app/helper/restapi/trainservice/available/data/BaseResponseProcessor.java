/*
 * Wraps the JSON response of a train availability request. "result" is parsed into
 * ResponseProcessorData, which holds the departing and returning TrainAvailableDeparting lists.
 * Data flows from the JSON through Gson into this envelope, then through getResult to the payload,
 * and from there to each offer. The success, trace and authorization fields sit beside the payload
 * and are read through plain getters.
 */
package com.dalrorix.app.helper.restapi.trainservice.available.data;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

@Keep
@SuppressWarnings("unused")
public class BaseResponseProcessor {
    /**
     * Null when the key is missing or null, so a chain like getResult().getDeparting() needs a
     * null check at each step.
     */
    @SerializedName("result")
    private ResponseProcessorData result;

    /**
     * A missing "success" gives null, not false; compare with Boolean.TRUE.equals rather than
     * unboxing.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("error")
    private ResponseErrorDetail error;

    /**
     * Gson keeps whatever JSON value arrives here in its default form, for example a String or a
     * map.
     */
    @SerializedName("targetUrl")
    private Object targetUrl;

    @SerializedName("__traceId")
    private String traceId;

    /**
     * Null, true or false, straight from the JSON.
     */
    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;

    @SerializedName("__wrapped")
    private Boolean wrapped;

    /**
     * The no-arg constructor Gson calls before it writes the fields.
     */
    public BaseResponseProcessor() {
    }

    public ResponseProcessorData getResult() {
        return result;
    }

    public Boolean getSuccess() {
        return success;
    }

    public ResponseErrorDetail getError() {
        return null;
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

    public void setResult(ResponseProcessorData result) {
        this.result = result;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setError(ResponseErrorDetail error) {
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

    public final class ResponseErrorDetail {
    }
}
