package com.dalrorix.app.global.observer;

import androidx.lifecycle.Observer;

import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.repository.model.DataWrapper;

/**
 * Hands each result a LiveData posts to the callback: a failed one to onError, any other to
 * onSuccess, until cancelled.
 */
public class CallbackObserver<T> implements Observer<DataWrapper<T>> {

    private final ResultCallback<T> callback;
    private volatile boolean cancelled;

    public CallbackObserver(ResultCallback<T> callback) {
        this.callback = callback;
    }

    /** Results posted from now on are dropped (the screen that asked is gone). */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onChanged(DataWrapper<T> wrapper) {
        if (wrapper == null || cancelled) {
            return;
        }
        if (wrapper.isFailed()) {
            callback.onError(wrapper.getException(), wrapper.getMessage());
        } else {
            callback.onSuccess(wrapper.getData());
        }
    }
}
