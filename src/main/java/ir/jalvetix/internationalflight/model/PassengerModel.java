/*
 * Holds one passenger's personal and passport data as Strings plus a boxed Long Id. The only logic
 * is in setType, which turns the codes ADL, CHD and INF into "0", "1" and "2", matching the values
 * of PaxType's Adult, Child and Infant, and stores any other value unchanged.
 */
package ir.jalvetix.internationalflight.model;

public class PassengerModel {
    private String FirstName;
    private String Surname;
    /**
     * Dates of birth and passport expiry stay as raw Strings; no format is checked.
     */
    private String DateOfBirth;
    private String PlaceOfBirth;
    private String PlaceOfIssue;
    private String PassportExpiryDate;
    private String PassportNumber;
    /**
     * Boxed Long, so it stays null until set.
     */
    private Long Id;
    private String Type;
    private String Gender;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getSurname() {
        return Surname;
    }

    public void setSurname(String surname) {
        Surname = surname;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    /**
     * Returns the converted code, not the ADL, CHD or INF text passed to setType.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        // Calls equals on the argument, so a null type throws NullPointerException before anything
        // is stored. For example, setType("CHD") stores "1", and setType("1") also stores "1", so
        // passing the stored value back in leaves it unchanged.
        if (type.equals("ADL"))
            type = "0";
        else if (type.equals("CHD"))
            type = "1";
        else if (type.equals("INF"))
            type = "2";
        Type = type;
    }

    public String getPlaceOfBirth() {
        return PlaceOfBirth;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        PlaceOfBirth = placeOfBirth;
    }

    public String getPlaceOfIssue() {
        return PlaceOfIssue;
    }

    public void setPlaceOfIssue(String placeOfIssue) {
        PlaceOfIssue = placeOfIssue;
    }

    public String getPassportExpiryDate() {
        return PassportExpiryDate;
    }

    public void setPassportExpiryDate(String passportExpiryDate) {
        PassportExpiryDate = passportExpiryDate;
    }

    public String getPassportNumber() {
        return PassportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        PassportNumber = passportNumber;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }
}
