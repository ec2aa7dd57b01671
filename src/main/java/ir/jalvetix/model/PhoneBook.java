/*
 * Holds one person's record as plain mutable fields: names in two spellings, a sex flag, birth
 * date, national code and age type, each read and written through its own getter and setter with
 * no validation, parsing or cross-field checks. Every string stays null until its setter runs, and
 * IsMale starts false.
 */
package ir.jalvetix.model;

public class PhoneBook {
    private String FirstName;
    private String LastName;
    private String FirstNamePersian;
    private String LastNamePersian;
    private boolean IsMale;
    private String BirthDate;
    private String NationalCode;
    private String AgeType;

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

    public boolean getIsMale() {
        return IsMale;
    }

    public void setIsMale(Boolean isMale) {
        // The Boolean argument is unboxed into the primitive field, so passing null throws a
        // NullPointerException here instead of storing null.
        IsMale = isMale;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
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
        AgeType = ageType;
    }
}
