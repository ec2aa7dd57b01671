package com.dalrorix.app.global.observer;

import androidx.lifecycle.Observer;

import com.dalrorix.app.global.callback.ResultCallback;
import com.dalrorix.app.global.repository.model.DataWrapper;

/**
 * Hands each result a LiveData posts to the callback: a failed one to onError, any other to
 * onSuccess.
 */
public class CallbackObserver<T> implements Observer<DataWrapper<T>> {

    private final ResultCallback<T> callback;

    public CallbackObserver(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged(DataWrapper<T> wrapper) {
        if (wrapper == null) {
            return;
        }
        if (wrapper.isFailed()) {
            callback.onError(wrapper.getException(), wrapper.getMessage());
        } else {
            callback.onSuccess(wrapper.getData());
        }
    }
}
