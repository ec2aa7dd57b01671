package ir.jalvetix.nationalflight.model;

/**
 * A tracked flight's live state: where the plane is (latitude, longitude and heading in degrees)
 * and the airports it flies between (by their IATA codes).
 */
public class FlightTrackerModel {

    private Geography geography;
    private Airport departure;
    private Airport arrival;

    public Geography getGeography() {
        return geography;
    }

    public Airport getDeparture() {
        return departure;
    }

    public Airport getArrival() {
        return arrival;
    }

    public static class Geography {
        private Double latitude;
        private Double longitude;
        private Double direction;

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public Double getDirection() {
            return direction;
        }
    }

    public static class Airport {
        private String iataCode;

        public String getIataCode() {
            return iataCode;
        }
    }
}
