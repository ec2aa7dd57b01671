package ir.jalvetix.global.listener;

import ir.jalvetix.global.enums.ServiceTagName;

/**
 * A screen told the outcome of a service call, named by the service's tag; its screens give the
 * hook either of two names, so each has a no-op default.
 */
public interface ServiceCallback {

    default void onServiceResponse(Object response, ServiceTagName serviceTagName) {
        onServiceResult(response, serviceTagName);
    }

    default void onServiceResult(Object result, ServiceTagName serviceTagName) {
    }
}
