/*
 * Plain holder for a configuration reply: a success value, message number and texts, a URL, and a
 * list of disabled feature strings.
 */
package ir.jalvetix.model;

import java.util.ArrayList;

public class Configure {

    /**
     * Successful is a String here, so it is checked by text comparison, unlike the boolean
     * Successful in other reply classes.
     */
    private String Successful;

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int MessageNumber;

    private String Message;

    private String ErrorMessage;

    private ArrayList<String> DisabledFeatures;

    private String UrlAddress;

    public String getUrlAddress() {
        return UrlAddress;
    }
    public void setUrlAddress(String urlAddress) {
        UrlAddress = urlAddress;
    }
    public String getSuccessful() {
        return Successful;
    }
    public void setSuccessful(String successful) {
        Successful = successful;
    }
    public int getMessageNumber() {
        return MessageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        MessageNumber = messageNumber;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller alter this object's
     * list. It is null until set.
     */
    public ArrayList<String> getDisabledFeatures() {
        return DisabledFeatures;
    }

    public void setDisabledFeatures(ArrayList<String> disabledFeatures) {
        DisabledFeatures = disabledFeatures;
    }
}
