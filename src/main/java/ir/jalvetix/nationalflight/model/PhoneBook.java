/*
 * Holds one person record: Latin and Persian names, gender, birth date, national code, passport
 * data and age type, plus a success flag, an error message and selection fields. Two setters do
 * more than store a value. setBirthDate zero-pads each date part, and setAgeType also sets the
 * Persian age label. Those values are only normalised and kept in step when they are written
 * through these setters.
 */
package ir.jalvetix.nationalflight.model;

/*
 *
 * ---PhoneBook classes
 *
 * */

public class PhoneBook {


    private boolean Successful;
    private String ErrorMessage;
    private String FirstName;
    private String LastName;
    private String FirstNamePersian;
    private String LastNamePersian;
    private boolean IsMale;
    private String BirthDate;
    private String NationalCode;
    private String AgeType;
    private String PersianAgeType;
    /**
     * Starts false; isSelected and setSelected read and write it separately from selectedId.
     */
    private boolean IsSelected = false;
    /**
     * A boxed Long, so it is null until an id is assigned.
     */
    private Long id;
    private int selectedId;
    private String PassportNo;
    private String PassportExpireDate;
    private String BirthPlace;
    private String PassportIssuePlace;
    private String BirthPlaceName;
    private String PassportIssuePlaceName;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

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

    public String getPersianAgeType() {
        return PersianAgeType;
    }

    public void setPersianAgeType(String persianAgeType) {
        PersianAgeType = persianAgeType;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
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

    public String getFirstNamePersian() {
        return FirstNamePersian;
    }

    public void setFirstNamePersian(String firstNamePersian) {
        FirstNamePersian = firstNamePersian;
    }

    public String getLastNamePersian() {
        return LastNamePersian;
    }

    /**
     * The parameter has the field's name, so this. is needed to assign the field.
     */
    public void setLastNamePersian(String LastNamePersian) {
        this.LastNamePersian = LastNamePersian;
    }

    public boolean getIsMale() {
        return IsMale;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setIsMale(Boolean isMale) {
        IsMale = isMale;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    /**
     * Splits on "/" and prefixes "0" to any one-character part, so "1370/1/5" becomes
     * "1370/01/05". The input needs at least three parts or the format line throws
     * ArrayIndexOutOfBoundsException. Parts after the third are dropped, and a null date throws
     * NullPointerException.
     */
    public void setBirthDate(String date) {
        String[] dateArray = date.split("/");
        for (int i = 0; i < dateArray.length; i++) {
            if (dateArray[i].length() == 1) {
                dateArray[i] = "0" + dateArray[i];
            }
        }
        BirthDate = String.format("%s/%s/%s", dateArray[0], dateArray[1], dateArray[2]);
    }

    public String getNationalCode() {
        return NationalCode;
    }

    public void setNationalCode(String nationalCode) {
        NationalCode = nationalCode;
    }

    public String getAgeType() {
        return AgeType;
    }

    /**
     * A null age type leaves both AgeType and PersianAgeType unchanged. "ADL" and "CHD", in any
     * letter case, set the Persian labels for adult and child. Every other value, an empty string
     * included, sets the infant label.
     */
    public void setAgeType(String ageType) {
        if (ageType != null) {
            AgeType = ageType;
            if (AgeType.equalsIgnoreCase("ADL")) {
                setPersianAgeType("بزرگسال");
            } else if (AgeType.equalsIgnoreCase("CHD")) {
                setPersianAgeType("کودک");
            } else {
                setPersianAgeType("نوزاد");
            }
        }
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public String getPassportNo() {
        return PassportNo;
    }

    public void setPassportNo(String passportNo) {
        PassportNo = passportNo;
    }

    public String getPassportExpireDate() {
        return PassportExpireDate;
    }

    public void setPassportExpireDate(String passportExpireDate) {
        PassportExpireDate = passportExpireDate;
    }

    public String getBirthPlace() {
        return BirthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        BirthPlace = birthPlace;
    }

    public String getPassportIssuePlace() {
        return PassportIssuePlace;
    }

    public void setPassportIssuePlace(String passportIssuePlace) {
        PassportIssuePlace = passportIssuePlace;
    }

    public String getBirthPlaceName() {
        return BirthPlaceName;
    }

    public void setBirthPlaceName(String birthPlaceName) {
        BirthPlaceName = birthPlaceName;
    }

    public String getPassportIssuePlaceName() {
        return PassportIssuePlaceName;
    }

    public void setPassportIssuePlaceName(String passportIssuePlaceName) {
        PassportIssuePlaceName = passportIssuePlaceName;
    }
}
