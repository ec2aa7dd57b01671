package com.dalrorix.app.global.repository.model;

/**
 * A call's outcome for the screens: its data, or the exception that ended it with the call's tag.
 */
public class DataWrapper<T> {

    private T data;
    private Exception apiException;
    private String tag;

    public DataWrapper(T data) {
        this.data = data;
    }

    public DataWrapper(Exception apiException, String tag) {
        this.apiException = apiException;
        this.tag = tag;
    }

    public T getData() {
        return data;
    }

    public Exception getApiException() {
        return apiException;
    }

    public String getTag() {
        return tag;
    }
}
