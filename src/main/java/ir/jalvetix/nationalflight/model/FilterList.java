/*
 * Carries a message, a success flag and a list of RequestFilter entries. Successful is a primitive
 * boolean, so it reads false until set, while Message and UserFilterRequests stay null until
 * assigned.
 */
package ir.jalvetix.nationalflight.model;

import java.util.ArrayList;

public class FilterList {

    private String Message;
    private ArrayList<RequestFilter> UserFilterRequests;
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
