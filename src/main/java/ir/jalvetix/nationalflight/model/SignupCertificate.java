package ir.jalvetix.nationalflight.model;

/**
 * Gson target for SignupUserService: whether the sign up went through, the new user's private
 * key, and the reason when it did not.
 */
public class SignupCertificate {

    private boolean Successful;

    private String PrivateKey;

    private String ErrorMessage;

    public boolean isSuccessful() {
        return Successful;
    }

    public String getPrivateKey() {
        return PrivateKey;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }
}
