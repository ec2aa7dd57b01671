package ir.jalvetix.model;

/**
 * Plain holder for a yes/no reply with an error message; Successful defaults to false until set.
 */
public class ForgetPassword {
    private boolean Successful;
    private String ErrorMessage;

    public boolean isSuccessful() {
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
