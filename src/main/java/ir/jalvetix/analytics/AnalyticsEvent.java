package ir.jalvetix.analytics;

import java.util.Locale;

/**
 * The older version's analytics events: the screens and steps of each product's purchase.
 */
public enum AnalyticsEvent {
    BUS_PASSENGER_LIST,
    DOMESTIC_BUS,
    DOMESTIC_BUS_AVAILABLE,
    DOMESTIC_BUS_SELECT_SEAT,
    DOMESTIC_FLIGHT,
    DOMESTIC_TRAIN,
    DOMESTIC_TRAIN_INVOICE,
    DOMESTIC_TRAIN_LIST,
    DOMESTIC_TRAIN_PACKAGE,
    FLIGHT_DETAIL,
    FLIGHT_LIST,
    HOTEL_DETAIL_VIEW,
    HOTEL_INVOICE,
    HOTEL_LIST,
    HOTEL_PASSENGERS,
    HOTEL_PURCHASE,
    INTERNATIONAL_FLIGHT,
    INTERNATIONAL_FLIGHT_INFO,
    INTERNATIONAL_FLIGHT_INVOICE,
    INTERNATIONAL_FLIGHT_LIST,
    INTERNATIONAL_PASSENGER_LIST,
    PASSENGER_LIST,
    PAYMENT_PAGE,
    SCREEN,
    TRAIN_ADD_PASSENGER,
    TRAIN_DETAIL,
    TRAIN_PACKAGE_INVOICE,
    TRAIN_PACKAGE_PAYMENT,
    VIEW_BUS_DETAIL,
    VIEW_INVOICE;

    /** The event's name as analytics records it, e.g. "international_flight_list". */
    public String getName() {
        return name().toLowerCase(Locale.ENGLISH);
    }
}
