/*
 * Gson maps a BaseModel envelope into one result. The result holds the order's legs (items), its
 * passengers, and its total and paid amounts. Fields are filled from the JSON keys named in
 * @SerializedName and are only read through getters. Result, Passenger and Item implement
 * Serializable, so a whole order can be written through Java serialization as one object graph.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.helper.retrofit.response.internationalflight.proposal.detail.FlightDetail;

import java.util.List;

/**
 * An order of flights: one item a leg (the second is the return of a round trip).
 */
public class OrderDetailResponse extends BaseModel {

    /**
     * Null when the JSON has no "result" object; getResult returns it as is.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Serializing a Result also serializes each item's FlightDetail list, which works only if
     * FlightDetail is itself Serializable.
     */
    public static class Result implements java.io.Serializable {

        @SerializedName("items")
        private List<Item> items;

        /**
         * A primitive long, so a missing key leaves 0, and a missing total cannot be told apart
         * from a zero total.
         */
        @SerializedName("totalPrice")
        private long totalPrice;

        /**
         * Also 0 when the key is absent, like totalPrice.
         */
        @SerializedName("paidAmount")
        private long paidAmount;

        @SerializedName("passengers")
        private List<Passenger> passengers;

        public List<Passenger> getPassengers() {
            return passengers;
        }

        public List<Item> getItems() {
            return items;
        }

        public long getTotalPrice() {
            return totalPrice;
        }

        public long getPaidAmount() {
            return paidAmount;
        }
    }

    /** A passenger of the order, with the price paid for them. */
    public static class Passenger implements java.io.Serializable {

        @SerializedName("name")
        private String name;

        @SerializedName("lastName")
        private String lastName;

        @SerializedName("namePersian")
        private String namePersian;

        @SerializedName("lastNamePersian")
        private String lastNamePersian;

        /**
         * Kept as the server's raw string; no code here interprets it.
         */
        @SerializedName("flightAgeType")
        private String flightAgeType;

        /**
         * Kept as text in whatever form the server sends; no date is parsed here.
         */
        @SerializedName("birthdate")
        private String birthdate;

        /**
         * This passenger's own amount, apart from Result.totalPrice; no code here checks that the
         * passengers add up to it.
         */
        @SerializedName("totalPrice")
        private long totalPrice;

        public String getName() {
            return name;
        }

        public String getLastName() {
            return lastName;
        }

        public String getNamePersian() {
            return namePersian;
        }

        public String getLastNamePersian() {
            return lastNamePersian;
        }

        public String getFlightAgeType() {
            return flightAgeType;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public long getTotalPrice() {
            return totalPrice;
        }
    }

    public static class Item implements java.io.Serializable {

        /**
         * The origin comes in three fields: originCityName, originName and origin, whose getter
         * says it is the airport code.
         */
        @SerializedName("originCityName")
        private String originCityName;

        @SerializedName("destinationCityName")
        private String destinationCityName;

        @SerializedName("airlineCode")
        private String airlineCode;

        /**
         * Null when the key is absent; the list is returned as Gson built it.
         */
        @SerializedName("flightDetails")
        private List<FlightDetail> flightDetails;

        @SerializedName("airline")
        private String airline;

        @SerializedName("originName")
        private String originName;

        @SerializedName("destinationName")
        private String destinationName;

        public String getAirline() {
            return airline;
        }

        public String getOriginName() {
            return originName;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getOriginCityName() {
            return originCityName;
        }

        public String getDestinationCityName() {
            return destinationCityName;
        }

        public String getAirlineCode() {
            return airlineCode;
        }

        @SerializedName("departureDateTime")
        private String departureDateTime;

        @SerializedName("flightNumber")
        private String flightNumber;

        /**
         * A primitive int, so a missing key reads as 0.
         */
        @SerializedName("baggage")
        private int baggage;

        @SerializedName("origin")
        private String origin;

        @SerializedName("destination")
        private String destination;

        /** The origin airport's code. */
        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        /**
         * Returned as the server's string, not parsed into a date.
         */
        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getFlightNumber() {
            return flightNumber;
        }

        /** The baggage allowed, in kilograms, as the server writes it. */
        public int getBaggage() {
            return baggage;
        }

        public List<FlightDetail> getFlightDetails() {
            return flightDetails;
        }
    }
}
