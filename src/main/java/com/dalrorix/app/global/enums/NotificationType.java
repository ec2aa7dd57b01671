package com.dalrorix.app.global.enums;

/**
 * Several constants share a value, such as 6 and 7, so a number alone names no single type.
 */
public enum NotificationType {
    AutoAlertPro(1),
    AutoAlertApi(2),
    Promotion(3),
    Update(4),
    Hotel(5),
    Vote(6),
    User(7),
    InternationalFlight(6),
    BusinessPromotion(7),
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
