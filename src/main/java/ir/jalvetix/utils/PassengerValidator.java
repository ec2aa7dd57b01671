package ir.jalvetix.utils;

import com.dalrorix.app.utils.DateUtils;
import com.dalrorix.app.utils.NumberUtils;

import ir.jalvetix.model.Passenger;

import java.time.LocalDate;
import java.util.List;

import kotlin.Triple;

/** The rules a flight's passenger list must keep. */
public class PassengerValidator {

    /** At most nine passengers on one booking. */
    public static final int MAX_PASSENGERS = 9;
    private static final String CHARTER = "\u0686\u0627\u0631\u062a\u0631";

    public static boolean canAddPassenger(int count) {
        return count < MAX_PASSENGERS;
    }

    /** Charter flights issue no infant tickets. */
    public static boolean isCharterInfantDisabled() {
        return true;
    }

    public static boolean isAgeTypeAllowed(String ageType, String systemKeyName) {
        return !("INF".equalsIgnoreCase(ageType) && CHARTER.equals(systemKeyName) && isCharterInfantDisabled());
    }

    /** An infant must be at least 15 days old on the flight's day (both days "yyyy/MM/dd", Persian). */
    public static boolean hasMinimumAge(String birthDate, String flightDate) {
        return dayNumber(flightDate) - dayNumber(birthDate) >= 15;
    }

    private static long dayNumber(String persianDate) {
        String[] parts = NumberUtils.toEnglishNumber(persianDate).split("/");
        Triple<Integer, Integer, Integer> day = DateUtils.persianToGregorian(Integer.parseInt(parts[0].trim()),
                Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
        return LocalDate.of(day.getFirst(), day.getSecond(), day.getThird()).toEpochDay();
    }

    public static boolean hasAdult(List<Passenger> passengers) {
        for (Passenger passenger : passengers)
            if ("ADL".equalsIgnoreCase(passenger.getAgeType()))
                return true;
        return false;
    }

    /** Each infant travels on an adult's lap: no more infants than adults. */
    public static boolean isInfantCountValid(List<Passenger> passengers) {
        int adults = 0, infants = 0;
        for (Passenger passenger : passengers) {
            if ("ADL".equalsIgnoreCase(passenger.getAgeType()))
                adults++;
            else if ("INF".equalsIgnoreCase(passenger.getAgeType()))
                infants++;
        }
        return infants <= adults;
    }
}
