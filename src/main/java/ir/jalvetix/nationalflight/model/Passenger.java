/*
 * Extends BaseUser with passport and birthplace details, plus selection state and three
 * class-price strings. Each place is kept as a code field and a separate name field. Every
 * accessor is a plain store or return with no validation, so a paired code and name can drift
 * apart unless both setters are called.
 */
package ir.jalvetix.nationalflight.model;

public class Passenger extends BaseUser {

    private String BirthPlace;
    private String BirthPlaceName;
    private String PassportExpireDate;
    private String PassportIssuePlace;
    private String PassportIssuePlaceName;
    private String PassportNo;
    /**
     * This field is primitive, so an unselected passenger reads 0 and false rather than null. A
     * caller cannot tell an unset id apart from a real id of 0.
     */
    private int selectedId;
    /**
     * The field shares its name with the isSelected() getter, which Java allows because fields and
     * methods live in separate namespaces.
     */
    private boolean isSelected;
    /**
     * Prices are held as text, exactly as given to the setter. classPrice sits alongside the From
     * and To values, and none of the three is derived from the others.
     */
    private String classPrice;
    private String classPriceFrom;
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
