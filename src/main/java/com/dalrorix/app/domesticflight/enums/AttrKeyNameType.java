package com.dalrorix.app.domesticflight.enums;

/** The keys of a flight's restriction attributes: whether it can be chosen, and the reason shown. */
public enum AttrKeyNameType {
    VALUE("value"),
    TRANSLATION("translation");

    private final String label;

    AttrKeyNameType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
