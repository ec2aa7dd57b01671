/*
 * Mutable result envelope with a success flag, an int status code, a message and an untyped
 * payload, all set and read through plain accessors.
 */
package ir.jalvetix.global.model;

public class ResponseRank {
    private boolean IsSuccess;
    private int StatusCode;
    private String Message;
    /**
     * Typed only as Object, so callers must check it and cast it to the type they expect.
     */
    private Object ViewModel;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Object getViewModel() {
        return ViewModel;
    }

    public void setViewModel(Object viewModel) {
        ViewModel = viewModel;
    }
}
