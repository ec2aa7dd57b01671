/*
 * Reports the outcome of one filter action: an id, a success flag that starts false, and an error
 * message that stays null until set.
 */
package com.dalrorix.app.domesticflight.repository.model;

public class ResponseActionFilter {

    private String id;
    private String ErrorMessage;
    private boolean Successful;

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public String getId() {
        return id;
    }

    public boolean isSuccessful() {
        return Successful;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }
}
