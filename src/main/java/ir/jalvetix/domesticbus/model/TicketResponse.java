/*
 * Gson model of a bus ticket reply: the reply's "result" object is read into one nested Ticket,
 * and each of its fields takes the JSON key named in its annotation. Both getters on the outer
 * class return that same instance. A change made through one of them, such as a new departure
 * date, is therefore seen through the other.
 */
package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * A bus order's ticket: what the calendar event of the trip is made of, and what the invoice shows
 * of it (route, provider, bus, departure, passenger and amounts).
 */
public class TicketResponse extends BaseModel {

    /**
     * Stays null when the reply has no "result" key, and then both getters return null.
     */
    @SerializedName("result")
    private Ticket result;

    public Ticket getResult() {
        return result;
    }

    /** The same ticket, as the invoice reads it. */
    public Ticket getTicket() {
        return result;
    }

    /**
     * Plain holder filled by Gson. departureDate is its only field with a setter; the rest are
     * only read once parsed.
     */
    public static class Ticket {
        @SerializedName("title")
        private String title;
        @SerializedName("description")
        private String description;
        @SerializedName("location")
        private String location;
        @SerializedName("departureDate")
        private String departureDate;
        @SerializedName("departureTime")
        private String departureTime;
        @SerializedName("originName")
        private String originName;
        @SerializedName("destinationName")
        private String destinationName;
        @SerializedName("leaveTime")
        private String leaveTime;
        @SerializedName("providerName")
        private String providerName;
        @SerializedName("providerCode")
        private String providerCode;
        @SerializedName("busType")
        private String busType;
        /**
         * The two amounts are primitives, so a missing or null key leaves them at 0 rather than
         * null.
         */
        @SerializedName("totalPrice")
        private long totalPrice;
        @SerializedName("reservationId")
        private long reservationId;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLocation() {
            return location;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public String getDepartureTime() {
            return departureTime;
        }

        /**
         * Replaces the parsed date string in place, for example with a differently formatted
         * value, on the object that both outer getters share.
         */
        public void setDepartureDate(String departureDate) {
            this.departureDate = departureDate;
        }

        public String getOriginName() {
            return originName;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getLeaveTime() {
            return leaveTime;
        }

        public String getProviderName() {
            return providerName;
        }

        public String getProviderCode() {
            return providerCode;
        }

        public String getBusType() {
            return busType;
        }

        public long getTotalPrice() {
            return totalPrice;
        }

        public long getReservationId() {
            return reservationId;
        }
    }
}
