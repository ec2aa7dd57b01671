/*
 * Holds a user's profile reply: a success flag with its error message, plus credit, score, cell
 * phone and mail address. The setters store values without any checks. Credit and score are
 * primitive doubles, so they read 0.0 until set, while the strings stay null.
 */
package ir.jalvetix.nationalflight.model;

public class UserProfile {

    private String ErrorMessage;
    /**
     * Primitive boolean, so it reads false until setSuccessful is called.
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
