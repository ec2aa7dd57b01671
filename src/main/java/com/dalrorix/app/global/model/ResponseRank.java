/*
 * Holds a result with a success flag, a numeric status code, a message and a ViewModel typed as
 * Object. Callers must cast ViewModel to the type they expect. There are no annotations, so
 * reflection-based mapping uses the capitalised field names.
 */
package com.dalrorix.app.global.model;

public class ResponseRank {

    private boolean IsSuccess;
    private int StatusCode;
    private String Message;
    private Object ViewModel;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        this.IsSuccess = success;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        this.StatusCode = statusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public Object getViewModel() {
        return ViewModel;
    }

    public void setViewModel(Object viewModel) {
        this.ViewModel = viewModel;
    }

}
