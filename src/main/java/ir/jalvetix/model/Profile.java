/*
 * Carries a profile result: a success flag with an error message, two numeric values, contact
 * details and a key string, all behind plain accessors without validation. Successful defaults to
 * false and Credit and Score to 0.0, so an unset object reads as a failed result with zero values.
 */
package ir.jalvetix.model;

public class Profile {

    private boolean Successful;
    private String ErrorMessage;
    /**
     * Stored as double, so values are binary floating point and decimals such as 0.1 are not held
     * exactly.
     */
    private double Credit;
    private String CellPhone;
    private String MailAddress;
    private double Score;
    private String PrivateKey;

    public String getPrivateKey() {
        return PrivateKey;
    }

    public void setPrivateKey(String privateKey) {
        PrivateKey = privateKey;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public boolean getSuccessful() {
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
