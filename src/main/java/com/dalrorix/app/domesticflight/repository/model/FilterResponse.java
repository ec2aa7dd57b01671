/*
 * Reply to a filter operation: an error message, an id and a success flag, bound by field name
 * because there are no @SerializedName annotations.
 */
package com.dalrorix.app.domesticflight.repository.model;

public class FilterResponse {

    private String ErrorMessage;
    /**
     * Lowercase unlike the other fields, so the matching key is "id", not "Id".
     */
    private String id;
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
