/*
 * Lists notification kinds with fixed integer codes. The declaration order differs from the codes
 * (InternationalFlight, code 13, comes before Campaign, code 8), so ordinal() does not match
 * getValue().
 */
package com.dalrorix.app.global.repository.enums;

public enum NotificationType {
    AutoAlertPro(1),
    AutoAlertApi(2),
    Promotion(3),
    Update(4),
    Hotel(5),
    Vote(6),
    User(7),
    InternationalFlight(13),
    BusinessPromotion(14),
    Campaign(8),
    ReserveBaseUrl(9),
    FlightStatus(10),
    OrderFinalized(11),
    DeepLink(12);

    private int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
