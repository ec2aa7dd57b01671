/*
 * Gson-parsed result of the request in ForgotPasswordService: a success flag, which is false when
 * the key is missing, and an error message.
 */
package ir.jalvetix.nationalflight.model;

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
