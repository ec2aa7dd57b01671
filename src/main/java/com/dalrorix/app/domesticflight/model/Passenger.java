/*
 * Adds passport and birthplace fields, a selection marker and three price strings to what it
 * inherits from BaseUser, each with a plain getter and setter. Every value is stored as given, and
 * nothing here parses dates, validates passport data or relates the three prices to one another.
 */
package com.dalrorix.app.domesticflight.model;

public class Passenger extends BaseUser {

    private String PassportNo;
    /**
     * Kept as a String, so any date format is accepted, and callers must parse it before comparing
     * dates.
     */
    private String PassportExpireDate;
    /**
     * BirthPlace and PassportIssuePlace each have a matching Name field below; setting one leaves
     * its partner unchanged, so callers update both.
     */
    private String BirthPlace;
    private String PassportIssuePlace;
    private String BirthPlaceName;
    private String PassportIssuePlaceName;

    private int selectedId;
    /**
     * The accessors are isSelected and setSelected, so a bean property reads as selected while the
     * field keeps the is prefix.
     */
    private boolean isSelected;
    /**
     * Prices are Strings; nothing here parses them or checks From against To.
     */
    private String classPrice;
    private String  classPriceFrom;
    private String classPriceTo;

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

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getClassPrice() {
        return classPrice;
    }

    public void setClassPrice(String classPrice) {
        this.classPrice = classPrice;
    }

    public String getClassPriceFrom() {
        return classPriceFrom;
    }

    public void setClassPriceFrom(String classPriceFrom) {
        this.classPriceFrom = classPriceFrom;
    }

    public String getClassPriceTo() {
        return classPriceTo;
    }

    public void setClassPriceTo(String classPriceTo) {
        this.classPriceTo = classPriceTo;
    }
}
