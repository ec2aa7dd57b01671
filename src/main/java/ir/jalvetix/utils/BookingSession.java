package ir.jalvetix.utils;

import ir.jalvetix.helper.retrofit.response.passenger.PassengerRequestModel;
import ir.jalvetix.nationalflight.model.DomesticFlightAvailable;
import ir.jalvetix.nationalflight.model.DomesticFlightSearchRequestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The booking being made: for a flight the search and the chosen flights (kept in
 * SearchSession), for a bus the contact cellphone, the chosen seats, the passengers, the
 * provider's session and the order made; and whether the order is paid from the wallet.
 */
public class BookingSession {

    /** The traveller's contact: the cellphone the tickets go to. */
    public static class User {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    /** The booking's choices: whether the tickets also go to a second contact. */
    public static class Preferences {
        private boolean secondContactEnabled;

        public boolean isSecondContactEnabled() {
            return secondContactEnabled;
        }

        public void setSecondContactEnabled(boolean enabled) {
            secondContactEnabled = enabled;
        }
    }

    /** What a bus seat request carries beside the passenger: the cellphone and the chosen seats. */
    public static class ContactDetails {
        private String cellphone;
        private List<Integer> seatNumbers;
    }

    private static final User user = new User();
    private static final Preferences preferences = new Preferences();
    private static final List<Integer> selectedSeatNumbers = new ArrayList<>();
    private static final List<PassengerRequestModel.PassengerItem> passengers = new ArrayList<>();
    private static String sessionKey;
    private static String orderId;

    public static DomesticFlightAvailable.FlightInfo getDepartureFlight() {
        return SearchSession.getDepartureFlight();
    }

    public static DomesticFlightAvailable.FlightInfo getReturnFlight() {
        return SearchSession.getReturnFlight();
    }

    public static DomesticFlightAvailable getFlightResponse() {
        return SearchSession.getFlightAvailable();
    }

    public static DomesticFlightSearchRequestModel getSearchRequest() {
        return SearchSession.getFlightSearchRequest();
    }

    public static boolean isCreditPayment() {
        return SearchSession.isCreditPayment();
    }

    public static User getUser() {
        return user;
    }

    public static void setCellphone(String cellphone) {
        user.phoneNumber = cellphone;
    }

    public static Preferences getPreferences() {
        return preferences;
    }

    public static List<Integer> getSelectedSeatNumbers() {
        return selectedSeatNumbers;
    }

    public static ContactDetails getContactDetails() {
        ContactDetails details = new ContactDetails();
        details.cellphone = user.phoneNumber;
        details.seatNumbers = new ArrayList<>(selectedSeatNumbers);
        return details;
    }

    public static List<PassengerRequestModel.PassengerItem> getPassengers() {
        return passengers;
    }

    public static void addPassengers(List<PassengerRequestModel.PassengerItem> items) {
        passengers.addAll(items);
    }

    /** The provider's session of the bus search the seats were chosen in. */
    public static String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String key) {
        sessionKey = key;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setOrderId(String id) {
        orderId = id;
    }
}
