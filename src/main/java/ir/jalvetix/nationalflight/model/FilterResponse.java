package ir.jalvetix.nationalflight.model;

/**
 * The reply to a new flight alert: whether it was saved (and its id), else the message to show.
 */
public class FilterResponse {

    private String id;
    private String ErrorMessage;
    private boolean Successful;

    public String getId() {
        return id;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public boolean isSuccessful() {
        return Successful;
    }
}
