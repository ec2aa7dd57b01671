/*
 * Tags each tariff category with a string equal to the constant's own name, so getValue matches
 * name() for every constant.
 */
package ir.jalvetix.train.enums;

public enum  TariffType {

    Adult ("Adult"),
    Child ("Child"),
    Infant ("Infant"),
    Empty ("Empty");

    private String value;
    TariffType(String value) {
        this.value =value;
    }

    public String getValue() {
        return value;
    }
}
