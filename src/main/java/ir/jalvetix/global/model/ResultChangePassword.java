/*
 * Holds the success flag and message of a password change, which Gson fills by matching the
 * capitalized field names to JSON keys.
 */
package ir.jalvetix.global.model;

public class ResultChangePassword {

    private boolean IsSuccess;
    private String Message;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
