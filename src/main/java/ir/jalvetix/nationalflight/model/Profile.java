/*
 * Holds a user profile together with a request outcome (Successful, ErrorMessage) and a PrivateKey
 * string. Most fields start with non-null defaults: zero for the two Long counters and an empty
 * string for the contact and personal text fields, so a fresh instance reads as blank rather than
 * null. PrivateKey and ErrorMessage start null, and Successful starts false.
 */
package ir.jalvetix.nationalflight.model;

public class Profile {
    private String PrivateKey;
    private String ErrorMessage;
    private boolean Successful;
    /**
     * Credit is a boxed Long defaulting to 0, as is Score. setCredit and setScore accept null,
     * after which the getters return null and unboxing the result to long throws
     * NullPointerException.
     */
    private Long Credit = 0l;
    private String CellPhone = "";
    private String MailAddress = "";
    private Long Score = 0l;
    private String FirstName = "";
    private String LastName = "";
    private String SocialId = "";
    private String Gender = "";
    private String BirthDate = "";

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

    /**
     * This getter is named getSuccessful, not isSuccessful as in the other model classes, so code
     * written against those classes must use this name here.
     */
    public boolean getSuccessful() {
        return Successful;
    }

    public void setSuccessful(boolean successful) {
        Successful = successful;
    }

    public Long getCredit() {
        return Credit;
    }

    public void setCredit(Long credit) {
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

    public Long getScore() {
        return Score;
    }

    public void setScore(Long score) {
        Score = score;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getSocialId() {
        return SocialId;
    }

    public void setSocialId(String socialId) {
        SocialId = socialId;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }
}
