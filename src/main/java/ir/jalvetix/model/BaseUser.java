/*
 * Plain holder for a person's details: age type, title, Latin and Persian names, national id and
 * date of birth, all stored as Strings. Passenger extends it.
 */
package ir.jalvetix.model;

public class BaseUser {
    /**
     * Free text with no fixed set of values enforced here. It is null until set.
     */
    private String AgeType;
    private String Title;
    private String FirstName;
    private String LastName;
    /**
     * The Persian names are stored apart from FirstName and LastName; setting one pair does not
     * fill the other.
     */
    private String PersianFirstName;
    private String PersianLastName;
    private String NationalId;
    /**
     * Kept as text; any date arithmetic requires parsing by the caller.
     */
    private String DateOfBirth;

    public String getAgeType() {
        return AgeType;
    }

    public void setAgeType(String ageType) {
        AgeType = ageType;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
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

    public String getPersianFirstName() {
        return PersianFirstName;
    }

    public void setPersianFirstName(String persianFirstName) {
        PersianFirstName = persianFirstName;
    }

    public String getPersianLastName() {
        return PersianLastName;
    }

    public void setPersianLastName(String persianLastName) {
        PersianLastName = persianLastName;
    }

    public String getNationalId() {
        return NationalId;
    }

    public void setNationalId(String nationalId) {
        NationalId = nationalId;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }
}
