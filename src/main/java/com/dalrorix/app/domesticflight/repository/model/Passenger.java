/*
 * Holds a traveller's passport and birthplace details on top of the fields inherited from
 * BaseUser. It also holds state that a passenger list uses: a selection flag, a selected id and
 * three price strings. Every method is a plain getter or setter with no validation or defaulting,
 * so an unset field stays null, false or 0.
 */
package com.dalrorix.app.domesticflight.repository.model;

public class Passenger extends BaseUser {

    /**
     * The field names start with a capital and so differ from their setter parameters (BirthPlace
     * against birthPlace), which is why those setters assign without this.
     */
    private String BirthPlace;
    private String BirthPlaceName;
    private String PassportExpireDate;
    private String PassportIssuePlace;
    private String PassportIssuePlaceName;
    private String PassportNo;

    /**
     * The boolean field shares its name with the isSelected() accessor; Java keeps field and
     * method names apart, so both compile.
     */
    private boolean isSelected;
    private int selectedId;
    /**
     * The prices are stored as strings, so any arithmetic needs the caller to parse them first.
     */
    private String classPrice;
    private String classPriceFrom;
    private String classPriceTo;

    public String getBirthPlace() {
        return BirthPlace;
    }

    public String getBirthPlaceName() {
        return BirthPlaceName;
    }

    public String getClassPrice() {
        return classPrice;
    }

    public String getClassPriceFrom() {
        return classPriceFrom;
    }

    public String getClassPriceTo() {
        return classPriceTo;
    }

    public String getPassportExpireDate() {
        return PassportExpireDate;
    }

    public String getPassportIssuePlace() {
        return PassportIssuePlace;
    }

    public String getPassportIssuePlaceName() {
        return PassportIssuePlaceName;
    }

    public String getPassportNo() {
        return PassportNo;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBirthPlace(String birthPlace) {
        BirthPlace = birthPlace;
    }

    public void setBirthPlaceName(String birthPlaceName) {
        BirthPlaceName = birthPlaceName;
    }

    public void setClassPrice(String classPrice) {
        this.classPrice = classPrice;
    }

    public void setClassPriceFrom(String classPriceFrom) {
        this.classPriceFrom = classPriceFrom;
    }

    public void setClassPriceTo(String classPriceTo) {
        this.classPriceTo = classPriceTo;
    }

    public void setPassportExpireDate(String passportExpireDate) {
        PassportExpireDate = passportExpireDate;
    }

    public void setPassportIssuePlace(String passportIssuePlace) {
        PassportIssuePlace = passportIssuePlace;
    }

    public void setPassportIssuePlaceName(String passportIssuePlaceName) {
        PassportIssuePlaceName = passportIssuePlaceName;
    }

    public void setPassportNo(String passportNo) {
        PassportNo = passportNo;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
