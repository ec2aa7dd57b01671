/*
 * Envelope of a checkout reply with the same keys as IndraApiRoot, but private and without
 * accessors, so only reflection such as Gson's reads or writes them.
 */
package com.dalrorix.app.helper.retrofit.response.coordinator;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class CheckoutResponse {

    @SerializedName("targetUrl")
    private Object targetUrl;

    /**
     * Boxed Booleans stay null when their keys are absent.
     */
    @SerializedName("success")
    private Boolean success;

    @SerializedName("error")
    private CheckoutResponse.CheckoutError error;

    @SerializedName("unauthorizedRequest")
    private Boolean unauthorizedRequest;

    @SerializedName("__wrapped")
    private Boolean wrapped;

    @SerializedName("__traceId")
    private String traceId;

    public final class CheckoutError {

    }
}
