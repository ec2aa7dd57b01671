package ir.jalvetix.model;

/**
 * Plain holder for a logout reply; its boolean getter uses the get prefix rather than is.
 */
public class Logout {
    private boolean Successful;
    private String ErrorMessage;

    public boolean getSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
