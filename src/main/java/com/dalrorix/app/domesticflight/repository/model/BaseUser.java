/*
 * Holds one person's names in two forms, birth date, national id, title, age type and a numeric
 * id, with plain getters and setters and no logic. The field names are capitalized while the
 * accessors use the usual get and set forms. Under Gson's default naming, which uses field names
 * as they are, the JSON keys would therefore be "FirstName" and "NationalId", not "firstName" and
 * "nationalId".
 */
package com.dalrorix.app.domesticflight.repository.model;

/**
 * The fields carry no SerializedName annotations, unlike the other models in this package. Their names
 * start with a capital letter.
 */
public class BaseUser {
    private String AgeType;
    private String DateOfBirth;
    private String FirstName;
    /**
     * Primitive long, so an unset or absent id reads as 0 rather than null, unlike the boxed Long
     * ids in AddBasketParams.
     */
    private long Id;
    private String LastName;
    private String NationalId;
    private String PersianFirstName;
    private String PersianLastName;
    private String Title;

    public String getAgeType() {
        return AgeType;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getFirstName() {
        return FirstName;
    }

    public long getId() {
        return Id;
    }

    public String getLastName() {
        return LastName;
    }

    public String getNationalId() {
        return NationalId;
    }

    public String getPersianFirstName() {
        return PersianFirstName;
    }

    public String getPersianLastName() {
        return PersianLastName;
    }

    public String getTitle() {
        return Title;
    }

    public void setAgeType(String ageType) {
        AgeType = ageType;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    /**
     * Each setter assigns to the capitalized field without this, since only the case of the name
     * separates the parameter from the field.
     */
    public void setId(long id) {
        Id = id;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setNationalId(String nationalId) {
        NationalId = nationalId;
    }

    public void setPersianFirstName(String persianFirstName) {
        PersianFirstName = persianFirstName;
    }

    public void setPersianLastName(String persianLastName) {
        PersianLastName = persianLastName;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
