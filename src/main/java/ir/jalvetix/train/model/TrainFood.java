/*
 * Describes one food or service option as nine String fields, each with a getter and setter that
 * perform no checks or conversions.
 */
package ir.jalvetix.train.model;

public class TrainFood {

    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * directly and bypass the setters; code outside the package must use the accessors.
     */
    String ServiceTypeCode;
    String ServiceTypeName;
    /**
     * TimeExpire and SecondExpire are separate Strings. Nothing here keeps them consistent or
     * converts one to the other.
     */
    String TimeExpire;
    String SecondExpire;
    String Value;
    String Total;
    String ShowMoney;
    String Description;
    /**
     * A String rather than a boolean, so callers decide which text values count as active.
     */
    String Active;

    public String getServiceTypeCode() {
        return ServiceTypeCode;
    }

    public void setServiceTypeCode(String serviceTypeCode) {
        ServiceTypeCode = serviceTypeCode;
    }

    public String getServiceTypeName() {
        return ServiceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        ServiceTypeName = serviceTypeName;
    }

    public String getTimeExpire() {
        return TimeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        TimeExpire = timeExpire;
    }

    public String getSecondExpire() {
        return SecondExpire;
    }

    public void setSecondExpire(String secondExpire) {
        SecondExpire = secondExpire;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getShowMoney() {
        return ShowMoney;
    }

    public void setShowMoney(String showMoney) {
        ShowMoney = showMoney;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getActive() {
        return Active;
    }

    public void setActive(String active) {
        Active = active;
    }
}
