/*
 * Maps the reply for one international flight order. Gson reads the reply's result object into
 * Result, which holds the order id, its items and its passengers, and each item holds its own list
 * of flight details. The nested classes only hold what Gson reads and expose it through getters;
 * the app sets nothing.
 */
package com.dalrorix.app.helper.retrofit.model.internationalflight;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An international flight order of the user's trips: its legs (one, or two for a round trip) and passengers. */
@Keep
public class TripDetailInternationalFlightResponse extends IndraApiRoot {

    /**
     * Null when the reply has no result key.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    @Keep
    public static class Result extends OrderBaseModel {
        @SerializedName("orderId")
        private String orderId;
        /**
         * Neither list has an initializer, so each is null, not empty, when the reply leaves its
         * key out; callers must check before looping.
         */
        @SerializedName("items")
        private List<Item> items;
        @SerializedName("passengers")
        private List<Passenger> passengers;

        public String getOrderId() {
            return orderId;
        }

        public List<Item> getItems() {
            return items;
        }

        public List<Passenger> getPassengers() {
            return passengers;
        }
    }

    /** A leg: its route, airline, ticket and flights. */
    @Keep
    public static class Item {
        @SerializedName("originCity")
        private String originCity;
        @SerializedName("destinationCity")
        private String destinationCity;
        @SerializedName("airlineName")
        private String airlineName;
        /**
         * Kept as the text the reply gives; no date parsing happens here.
         */
        @SerializedName("departureDateTime")
        private String departureDateTime;
        @SerializedName("ticketNumber")
        private String ticketNumber;
        @SerializedName("providerId")
        private String providerId;
        /**
         * The flights of this leg, in the order the reply lists them; null when flightDetails is
         * missing.
         */
        @SerializedName("flightDetails")
        private List<FlightDetail> flightDetails;

        public String getOriginCity() {
            return originCity;
        }

        public String getDestinationCity() {
            return destinationCity;
        }

        public String getAirlineName() {
            return airlineName;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getTicketNumber() {
            return ticketNumber;
        }

        public String getProviderId() {
            return providerId;
        }

        public List<FlightDetail> getFlightDetails() {
            return flightDetails;
        }
    }

    /** A flight of a leg. */
    @Keep
    public static class FlightDetail {
        @SerializedName("flightNumber")
        private String flightNumber;
        @SerializedName("departureDateTime")
        private String departureDateTime;

        public String getFlightNumber() {
            return flightNumber;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }
    }

    @Keep
    public static class Passenger {
        @SerializedName("name")
        private String name;
        @SerializedName("lastName")
        private String lastName;
        /**
         * Each passenger carries two pairs of names: the pair in name and lastName, and the pair
         * in the Persian fields. Each is null if its key is missing.
         */
        @SerializedName("namePersian")
        private String namePersian;
        @SerializedName("lastNamePersian")
        private String lastNamePersian;
        /**
         * Null when the reply has no identification object; otherwise getCode gives its code.
         */
        @SerializedName("identification")
        private Identification identification;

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

        public Identification getIdentification() {
            return identification;
        }
    }

    /** A passenger's passport. */
    @Keep
    public static class Identification {
        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }
    }
}
