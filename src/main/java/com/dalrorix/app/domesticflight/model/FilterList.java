/*
 * Stores a message, a success flag and a list of RequestFilter entries, and returns each one
 * unchanged with no checks.
 */
package com.dalrorix.app.domesticflight.model;

import java.util.ArrayList;

public class FilterList {

    private String Message;

    private ArrayList<RequestFilter> UserFilterRequests;

    /**
     * Being a primitive, it reads false until set, so an absent value and an explicit false look
     * alike.
     */
    private boolean Successful;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public ArrayList<RequestFilter> getUserFilterRequests() {
        return UserFilterRequests;
    }

    public void setUserFilterRequests(ArrayList<RequestFilter> userFilterRequests) {
        UserFilterRequests = userFilterRequests;
    }

    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }
}
