/*
 * Holds a user's profile reply: a success flag with an error message, the account credit and
 * score, and the contact phone number and mail address.
 */
package com.dalrorix.app.domesticflight.model;

public class UserProfile {

    private String ErrorMessage;
    /**
     * Successful is a primitive boolean, and Credit and Score are primitive doubles. An unfilled
     * instance therefore reads false and 0.0 rather than null, and a zero credit cannot be told
     * apart from one that was never set.
     */
    private boolean Successful;
    private double Credit;
    private String CellPhone;
    private String MailAddress;
    private double Score;


    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }

    public double getCredit() {
        return Credit;
    }

    public void setCredit(double credit) {
        Credit = credit;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public void setCellPhone(String cellPhone) {
        CellPhone = cellPhone;
    }

    public String getMailAddress() {
        return MailAddress;
    }

    public void setMailAddress(String mailAddress) {
        MailAddress = mailAddress;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double score) {
        Score = score;
    }
}
