package com.dalrorix.app.global.callback;

/**
 * The two outcomes of a call a screen observes: its result, or the exception and message of a
 * failed call.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception exception, String message);
}
