package com.dalrorix.app.global.repository.model;

/**
 * One result of a call as a LiveData carries it: the data, or the exception and message of a
 * failed call.
 */
public class DataWrapper<T> {

    private T data;
    private Exception exception;
    private String message;

    public DataWrapper(T data) {
        this.data = data;
    }

    public DataWrapper(Exception exception, String message) {
        this.exception = exception;
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFailed() {
        return exception != null || message != null;
    }
}
