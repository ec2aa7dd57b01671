/*
 * Enumerates the tariff categories; each constant holds a display string identical to its own
 * name.
 */
package com.dalrorix.app.train.enums;

public enum TariffType {

    Adult("Adult"),
    Child("Child"),
    Infant("Infant"),
    Empty("Empty");

    private String value;

    TariffType(String value) {

        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
