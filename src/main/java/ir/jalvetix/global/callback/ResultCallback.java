package ir.jalvetix.global.callback;

/**
 * A call's outcome for a screen: the result, or the exception that ended it with its message.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception e, String message);
}
