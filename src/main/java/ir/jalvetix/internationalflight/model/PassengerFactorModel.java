/*
 * Plain holder for one passenger's names in Persian and Latin forms, an age type in two forms and
 * a class total price, all as Strings. It has no Gson annotations, so with Gson's default naming
 * its PascalCase field names would be used as-is.
 */
package ir.jalvetix.internationalflight.model;

public class PassengerFactorModel {
    private String PersianFirstName;
    private String PersianLastName;
    /**
     * Both a Persian and a plain age-type field exist; nothing here keeps them consistent, so each
     * must be set separately.
     */
    private String PersianAgeType;
    private String AgeType;
    /**
     * ClassTotalPrice is a String, so it is shown or parsed as given and never summed here.
     */
    private String ClassTotalPrice;
    private String LatinFirstName;
    private String LatinLastName;

    public String getAgeType() {
        return AgeType;
    }

    public void setAgeType(String ageType) {
        AgeType = ageType;
    }

    public String getClassTotalPrice() {
        return ClassTotalPrice;
    }

    public void setClassTotalPrice(String classTotalPrice) {
        ClassTotalPrice = classTotalPrice;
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

    public String getPersianAgeType() {
        return PersianAgeType;
    }

    public void setPersianAgeType(String persianAgeType) {
        PersianAgeType = persianAgeType;
    }

    public String getLatinFirstName() {
        return LatinFirstName;
    }

    public void setLatinFirstName(String latinFirstName) {
        LatinFirstName = latinFirstName;
    }

    public String getLatinLastName() {
        return LatinLastName;
    }

    public void setLatinLastName(String latinLastName) {
        LatinLastName = latinLastName;
    }
}
