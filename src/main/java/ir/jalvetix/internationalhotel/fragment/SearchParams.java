package ir.jalvetix.internationalhotel.fragment;

/**
 * The international hotel search being run: where, the stay's dates ("yyyy-MM-dd") and the
 * guests' nationality and residency, kept for the screens of the booking.
 */
public class SearchParams {

    public static Destination destination;
    public static String checkInDate, checkOutDate;
    public static String nationality, residency;

    /** The city or hotel searched for. */
    public static class Destination {
        private final String name;

        public Destination(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
