package com.dalrorix.app.utils;

/**
 * Whether a passenger of an age type may travel on a flight of a kind: charter tickets
 * ("چارتر") are not issued for infants; any other kind takes every age.
 */
public final class AgeValidator {

    private AgeValidator() {
    }

    public static boolean matches(String ageType, String flightKind) {
        return !("چارتر".equals(flightKind) && "Infant".equalsIgnoreCase(ageType));
    }
}
