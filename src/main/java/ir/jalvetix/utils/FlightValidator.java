package ir.jalvetix.utils;

import ir.jalvetix.global.enums.FlightAgeType;
import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;

import java.util.List;

/**
 * The domestic flight booking rules: a two-way trip takes no charter and no Mahan flight and its
 * legs are both charter or both system; at most 9 passengers, at least one adult and no more
 * infants than adults; an infant is at least 10 days old and gets no charter ticket.
 */
public class FlightValidator {

    private static final int MAX_PASSENGERS = 9;
    private static final int MIN_INFANT_DAYS = 10;
    private static final String MAHAN = "W5";

    public static boolean isCharterAllowed(Boolean isCharter) {
        return isCharter == null || !isCharter;
    }

    public static boolean isAirlineAllowed(String airlineCode) {
        return !MAHAN.equalsIgnoreCase(airlineCode);
    }

    public static boolean isCharterMatched(Boolean departureCharter, Boolean returnCharter) {
        return Boolean.TRUE.equals(departureCharter) == Boolean.TRUE.equals(returnCharter);
    }

    /** The infant's price is not shown for a charter flight. */
    public static boolean isInfantHiddenForCharter() {
        return true;
    }

    public static boolean isPassengerCountAllowed(int count) {
        return count <= MAX_PASSENGERS;
    }

    /** Whether a passenger born on birthDate is at least 10 days old on flightDate (yyyy-MM-dd). */
    public static boolean isInfantOldEnough(String birthDate, String flightDate) {
        java.util.Date birth = DateFormatter.parseDateTime(birthDate.split("T")[0] + "T00:00:00");
        java.util.Date flight = DateFormatter.parseDateTime(flightDate.split("T")[0] + "T00:00:00");
        return birth == null || flight == null || (flight.getTime() - birth.getTime()) / 86400000L >= MIN_INFANT_DAYS;
    }

    /** An infant (age type) gets no ticket on a charter flight (charter label not empty). */
    public static boolean isTicketAllowedForAge(String ageType, String charterLabel) {
        return !(FlightAgeType.INFANT.name().equalsIgnoreCase(ageType) && charterLabel != null && !charterLabel.isEmpty());
    }

    public static boolean hasAdult(List<PassengerRequestModel.PassengerItem> passengers, String flightDate) {
        return count(passengers, flightDate, FlightAgeType.ADULT) > 0;
    }

    public static boolean hasEnoughAdultsForInfants(List<PassengerRequestModel.PassengerItem> passengers, String flightDate) {
        return count(passengers, flightDate, FlightAgeType.INFANT) <= count(passengers, flightDate, FlightAgeType.ADULT);
    }

    private static int count(List<PassengerRequestModel.PassengerItem> passengers, String flightDate, FlightAgeType type) {
        int count = 0;
        for (PassengerRequestModel.PassengerItem passenger : passengers)
            if (type.name().equals(ViewUtils.getFlightAgeType(passenger.getBirthDate(), flightDate)))
                count++;
        return count;
    }

    // The domestic train rules: on a brothers' ticket a woman is at most 12 and on a sisters'
    // ticket a man is at most 6 years old; a booking has at least one adult.
    public static boolean isAllowedInBrothersTicket(String birthDate, String departureDate) {
        return isUnderTwelve(birthDate, departureDate);
    }

    public static boolean isAllowedInSistersTicket(String birthDate, String departureDate) {
        return isUnderSix(birthDate, departureDate);
    }

    public static boolean isUnderTwelve(String birthDate, String departureDate) {
        return ViewUtils.getAgeInYears(birthDate, departureDate) < 12;
    }

    public static boolean isUnderSix(String birthDate, String departureDate) {
        return ViewUtils.getAgeInYears(birthDate, departureDate) < 6;
    }

    /** Whether a passenger born on birthDate is an adult (12 or older) on date (both yyyy-MM-dd…). */
    public static boolean isAdult(String birthDate, String date) {
        return FlightAgeType.ADULT.name().equals(ViewUtils.getFlightAgeType(birthDate, date));
    }

    public static boolean hasAdultPassenger(List<PassengerRequestModel.PassengerItem> passengers, String departureDate) {
        return hasAdult(passengers, departureDate);
    }

    /** Whether a passenger born on birthDate (yyyy-MM-dd…) is at least ageLimit years old today (a hotel room's holder). */
    public static boolean validateAge(String birthDate, int ageLimit) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date());
        return ViewUtils.getAgeInYears(birthDate, today) >= ageLimit;
    }
}
