/*
 * Holds the outcome of a cancel request: a success flag, a numeric status code, a message and an
 * untyped payload, each with a plain getter and setter.
 */
package ir.jalvetix.hotel.model;

public class ResponseCancel {
    private boolean IsSuccess;
    private int StatusCode;
    private String Message;
    /**
     * Typed as Object, so readers must cast it to whatever type they expect.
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
