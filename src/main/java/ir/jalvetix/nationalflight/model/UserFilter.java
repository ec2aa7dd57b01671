package ir.jalvetix.nationalflight.model;

import com.google.gson.annotations.SerializedName;

/**
 * A saved domestic flight search of the user (a price alert's filter), or the server's message why
 * it can't be had.
 */
public class UserFilter {

    @SerializedName("successful")
    private boolean successful;
    @SerializedName("message")
    private String message;

    public boolean getSuccessful() {
        return successful;
    }

    public String getMessage() {
        return message;
    }
}
