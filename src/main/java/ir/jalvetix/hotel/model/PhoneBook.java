/*
 * Mutable record of one traveller: Latin and Persian names, gender, birth data, national code,
 * passport details and age category, plus list selection state and a success flag with an error
 * message. Most accessors store and return values unchanged; setBirthDate zero-pads each date
 * part, and setAgeType also fills PersianAgeType from the age code.
 */
package ir.jalvetix.hotel.model;

public class PhoneBook {
    /**
     * Boxed Long, so it stays null until setId is called.
     */
    private Long id;
    private String FirstName;
    private String LastName;
    private String FirstNamePersian;
    private String BirthPlace;
    private String PassportIssuePlace;
    private String BirthPlaceName;
    private String PassportIssuePlaceName;
    private String LastNamePersian;
    private boolean IsMale;
    private String BirthDate;
    private String NationalCode;
    private String AgeType;
    /**
     * Filled by setAgeType from AgeType; setting it directly can leave the two out of step.
     */
    private String PersianAgeType;
    private String PassportNo;
    private String PassportExpireDate;
    /**
     * Starts unselected; read and changed through isSelected and setSelected.
     */
    private boolean IsSelected = false;
    /**
     * Paired with ErrorMessage; the two read false and null until set.
     */
    private boolean Successful;
    private String ErrorMessage;
    /**
     * Kept apart from IsSelected; the shown code only stores and returns it.
     */
    private int selectedId;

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

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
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

    public PhoneBook() {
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

    public void setLastNamePersian(String lastNamePersian) {
        LastNamePersian = lastNamePersian;
    }

    /**
     * Returns the primitive field, so it reads false until setIsMale is called.
     */
    public boolean getIsMale() {
        return IsMale;
    }

    /**
     * The boxed Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setIsMale(Boolean isMale) {
        IsMale = isMale;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    /**
     * Expects a slash-separated date; a null date throws NullPointerException, and fewer than
     * three parts throws ArrayIndexOutOfBoundsException at the format step.
     */
    public void setBirthDate(String date) {

        String[] selectedDateSpit = date.split("/");

        // Pads each one-character part with a leading zero, e.g. 1370/1/5 becomes 1370/01/05;
        // longer parts are left as they are.
        for (int i = 0; i < selectedDateSpit.length; i++) {
            if (selectedDateSpit[i].length() == 1) {
                selectedDateSpit[i] = "0" + selectedDateSpit[i];
            }

        }

        // Only the first three parts are kept, so 1370/1/5/9 is stored as 1370/01/05.
        BirthDate = String.format("%s/%s/%s", selectedDateSpit[0], selectedDateSpit[1], selectedDateSpit[2]);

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

    public void setAgeType(String ageType) {

        // A null code is ignored, leaving both AgeType and PersianAgeType unchanged.
        if(ageType!=null) {
            AgeType = ageType;
            // ADL and CHD match case-insensitively, each setting its own Persian label; any other
            // non-null code gets the third label, so unknown codes are not rejected.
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
}
