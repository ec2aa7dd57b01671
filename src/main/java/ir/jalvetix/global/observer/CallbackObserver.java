package ir.jalvetix.global.observer;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dalrorix.app.global.repository.model.DataWrapper;

import ir.jalvetix.global.callback.ResultCallback;

/**
 * Hands a LiveData's DataWrapper on to a ResultCallback: its data to onSuccess, or its exception
 * and tag (the message) to onError.
 */
public class CallbackObserver<T> implements Observer<DataWrapper<T>> {

    private final ResultCallback<T> callback;

    public CallbackObserver(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onChanged(@Nullable DataWrapper<T> wrapper) {
        if (wrapper == null) {
            return;
        }
        if (wrapper.getApiException() != null || wrapper.getTag() != null) {
            callback.onError(wrapper.getApiException(), wrapper.getTag());
        } else {
            callback.onSuccess(wrapper.getData());
        }
    }
}
