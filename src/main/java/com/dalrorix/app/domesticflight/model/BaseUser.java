/*
 * Plain holder for one person's identity details: a long Id and eight String fields, whose getters
 * and setters store and return values unchanged.
 */
package com.dalrorix.app.domesticflight.model;

/**
 * The class has no serialization annotations. If Gson handles it with default field naming, the
 * JSON keys are the field names exactly as written, capital first letter included.
 */
public class BaseUser {
    /**
     * This is a primitive long, so an unset Id reads as 0, while the String fields start as null.
     */
    private long Id;
    private String AgeType;
    private String Title;
    private String FirstName;
    private String LastName;
    private String PersianFirstName;
    private String PersianLastName;
    private String NationalId;
    /**
     * The date of birth is kept as text with no format check; parsing it into a date is left to
     * the caller.
     */
    private String DateOfBirth;

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public String getAgeType() {
        return AgeType;
    }

    public void setAgeType(String ageType) {
        this.AgeType = ageType;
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
