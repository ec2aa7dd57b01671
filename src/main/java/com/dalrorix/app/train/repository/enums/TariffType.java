/*
 * Names four tariff kinds, each carrying a display string identical to its constant name.
 */
package com.dalrorix.app.train.repository.enums;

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
