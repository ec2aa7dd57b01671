package com.dalrorix.app.domesticflight.repository.enums;

/** A domestic flight's ticket system, as the flight's ticket type names it. */
public enum DomesticFlightTicketType {
    CHARTER("C"),
    SYSTEMIC("G");

    private final String label;

    DomesticFlightTicketType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
