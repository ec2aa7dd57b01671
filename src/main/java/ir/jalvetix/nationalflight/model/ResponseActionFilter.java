package ir.jalvetix.nationalflight.model;

/**
 * The reply to a change of a flight alert (its update or removal): whether it was done, and the
 * message to show either way.
 */
public class ResponseActionFilter {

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
