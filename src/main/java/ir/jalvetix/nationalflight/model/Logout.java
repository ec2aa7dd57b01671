package ir.jalvetix.nationalflight.model;

/**
 * Gson result of a logout call. Its getter is getSuccessful, not isSuccessful as in
 * ForgetPassword. Successful stays false when the key is missing.
 */
public class Logout {

    private boolean Successful;
    private String ErrorMessage;

    /**
     *
     * @return
     * The Successful
     */
    public boolean getSuccessful() {
        return Successful;
    }

    /**
     *
     * @param successful
     * The Successful
     */
    public void setSuccessful(boolean successful) {
        this.Successful = successful;
    }

    /**
     *
     * @return
     * The ErrorMessage
     */
    public String getErrorMessage() {
        return ErrorMessage;
    }

    /**
     *
     * @param errorMessage
     * The ErrorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.ErrorMessage = errorMessage;
    }
}
