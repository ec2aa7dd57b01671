/*
 * Holds a list of saved filter requests with a message and a success flag. The fields have no
 * @SerializedName, so a reflective mapper matches them by their exact capitalized names.
 */
package com.dalrorix.app.domesticflight.repository.model;

import java.util.ArrayList;

public class FilterList {

    private String Message;
    /**
     * Null until set or filled from input; callers must check before iterating.
     */
    private ArrayList<RequestFilter> UserFilterRequests;
    /**
     * A primitive, so it reads false when the source has no value for it.
     */
    private boolean Successful;

    public String getMessage() {
        return Message;
    }

    public ArrayList<RequestFilter> getUserFilterRequests() {
        return UserFilterRequests;
    }

    public boolean isSuccessful() {
        return Successful;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }

    public void setUserFilterRequests(ArrayList<RequestFilter> userFilterRequests) {
        UserFilterRequests = userFilterRequests;
    }
}
