/*
 * Reads a train order from JSON through Gson. The reply's result object becomes Data, which holds
 * the segments, passengers, prices and an optional hotel stay, and each segment holds its trains
 * split into departure and return lists. Several getters are second names for the same field, so
 * callers can use either. Every nested type is Serializable, so a whole Data graph can be written
 * with Java serialization.
 */
package ir.jalvetix.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * A train order: one segment for a one-way trip, two for a round trip, each with its trains.
 */
public class TrainInvoiceResponse extends BaseModel {

    @SerializedName("result")
    private Data data;

    /**
     * getData and getResult return the same object; neither copies it.
     */
    public Data getData() {
        return data;
    }

    public Data getResult() {
        return data;
    }

    /**
     * Java serialization of Data reaches every field, so any new field type must also be
     * Serializable or writing the object throws NotSerializableException.
     */
    public static class Data implements java.io.Serializable {
        @SerializedName("orderId")
        private String orderId;
        @SerializedName("segments")
        private List<Segment> segments;
        @SerializedName("passengers")
        private List<Passenger> passengers;
        /**
         * Both prices are longs read as sent, and a missing key gives 0, so a zero paid amount
         * cannot be told from an absent one.
         */
        @SerializedName("totalPrice")
        private long totalPrice;
        @SerializedName("paidAmount")
        private long paidAmount;
        /**
         * Null when the reply has no hotel key, so callers must check it before reading the stay.
         */
        @SerializedName("hotel")
        private Hotel hotel;
        @SerializedName("startTime")
        private long startTime;
        @SerializedName("endTime")
        private long endTime;

        public String getOrderId() {
            return orderId;
        }

        public List<Segment> getSegments() {
            return segments;
        }

        /**
         * Same list as getSegments.
         */
        public List<Segment> getItems() {
            return segments;
        }

        public List<Passenger> getPassengers() {
            return passengers;
        }

        public long getTotalPrice() {
            return totalPrice;
        }

        public long getPaidAmount() {
            return paidAmount;
        }

        public Hotel getHotel() {
            return hotel;
        }

        /** When the package's stay starts and ends (epoch milliseconds). */
        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }
    }

    /** A passenger of the order. */
    public static class Passenger implements java.io.Serializable {
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        /**
         * Kept as the string the server sends, not mapped to an enum here.
         */
        @SerializedName("ageType")
        private String ageType;
        /**
         * The price sent for this passenger, 0 when the key is missing.
         */
        @SerializedName("price")
        private long price;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getAgeType() {
            return ageType;
        }

        public long getPrice() {
            return price;
        }
    }

    /** The hotel stay of a train package. */
    public static class Hotel implements java.io.Serializable {
        @SerializedName("name")
        private String name;
        @SerializedName("rating")
        private double rating;
        @SerializedName("checkIn")
        private String checkIn;
        @SerializedName("checkOut")
        private String checkOut;
        /**
         * Counts are read as sent; nothing here checks them against the check-in and check-out
         * dates.
         */
        @SerializedName("nightCount")
        private int nightCount;
        @SerializedName("roomCount")
        private int roomCount;

        public String getName() {
            return name;
        }

        public double getRating() {
            return rating;
        }

        public String getCheckIn() {
            return checkIn;
        }

        public String getCheckOut() {
            return checkOut;
        }

        public int getNightCount() {
            return nightCount;
        }

        public int getRoomCount() {
            return roomCount;
        }
    }

    /**
     * One leg of the order: its cities, its times as raw strings, and the trains booked on it.
     */
    public static class Segment implements java.io.Serializable {
        @SerializedName("originCityName")
        private String originCityName;
        @SerializedName("destinationCityName")
        private String destinationCityName;
        @SerializedName("departureDateTime")
        private String departureDateTime;
        @SerializedName("arrivalDateTime")
        private String arrivalDateTime;
        @SerializedName("trains")
        private Trains trains;

        public String getOriginCityName() {
            return originCityName;
        }

        public String getDestinationCityName() {
            return destinationCityName;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getArrivalDateTime() {
            return arrivalDateTime;
        }

        public Trains getTrains() {
            return trains;
        }

        /**
         * Same Trains object as getTrains.
         */
        public Trains getSeats() {
            return trains;
        }
    }

    /**
     * Each list is null, not empty, when its key is missing from the reply.
     */
    public static class Trains implements java.io.Serializable {
        @SerializedName("departureTrains")
        private List<Train> departureTrains;
        @SerializedName("returnTrains")
        private List<Train> returnTrains;

        public List<Train> getDepartureTrains() {
            return departureTrains;
        }

        public List<Train> getReturnTrains() {
            return returnTrains;
        }

        /**
         * Second names for the two train lists; they return the same lists, not copies.
         */
        public List<Train> getDepartureSeats() {
            return departureTrains;
        }

        public List<Train> getReturnSeats() {
            return returnTrains;
        }
    }

    /**
     * One booked place on a train: its provider, train, wagon and compartment numbers and salon.
     */
    public static class Train implements java.io.Serializable {
        @SerializedName("providerName")
        private String providerName;
        @SerializedName("trainNumber")
        private String trainNumber;
        @SerializedName("wagonNumber")
        private String wagonNumber;
        /**
         * An int, unlike the wagon and train numbers, which are strings; a missing key reads as 0.
         */
        @SerializedName("compartmentNumber")
        private int compartmentNumber;
        @SerializedName("salonName")
        private String salonName;

        public String getProviderName() {
            return providerName;
        }

        public String getTrainNumber() {
            return trainNumber;
        }

        public String getWagonNumber() {
            return wagonNumber;
        }

        public int getCompartmentNumber() {
            return compartmentNumber;
        }

        public String getSalonName() {
            return salonName;
        }
    }
}
