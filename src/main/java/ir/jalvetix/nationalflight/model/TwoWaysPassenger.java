/*
 * Adds two class-price values to the passenger data inherited from BaseUser, one tagged "from" and
 * one tagged "to", each stored as plain text with bare getters and setters.
 */
package ir.jalvetix.nationalflight.model;

public class TwoWaysPassenger extends BaseUser {
    private String classPriceFrom;
    private String classPriceTo;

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
