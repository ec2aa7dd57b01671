/*
 * Holds one person's identity details as plain private fields with matching getters and setters.
 * It carries no Gson annotations, so under Gson's default naming any JSON keys match the
 * capitalised field names as written, for example FirstName. Every String field starts as null and
 * Id starts as 0.
 */
package ir.jalvetix.nationalflight.model;

public class BaseUser {

    /**
     * A primitive long, so it reads 0 until set, while every String field reads null.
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
     * Kept as free text; no date format is checked or enforced here.
     */
    private String DateOfBirth;

    public long getId() {
        return Id;
    }

    /**
     * The parameter id differs from the field Id only by case, so the plain assignment targets the
     * field.
     */
    public void setId(long id) {
        Id = id;
    }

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
