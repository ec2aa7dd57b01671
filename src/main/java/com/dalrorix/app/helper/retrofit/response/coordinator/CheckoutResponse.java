package com.dalrorix.app.helper.retrofit.response.coordinator;

import a4.b_2;

import androidx.annotation.Keep;

/**
 * Uses the same keys as IndraApiRoot but is not a subclass. Its Boolean fields stay null when
 * unset, where IndraApiRoot's flags would be false.
 */
@Keep
public class CheckoutResponse {

    @b_2("targetUrl")
    private Object targetUrl;

    @b_2("success")
    private Boolean success;

    @b_2("error")
    private CheckoutResponse.CheckoutError error;

    @b_2("unauthorizedRequest")
    private Boolean unauthorizedRequest;

    @b_2("__wrapped")
    private Boolean wrapped;

    @b_2("__traceId")
    private String traceId;

    public final class CheckoutError {

    }
}
