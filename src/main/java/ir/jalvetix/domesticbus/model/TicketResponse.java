package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * A bus order's ticket: what the calendar event of the trip is made of.
 */
public class TicketResponse extends BaseModel {

    @SerializedName("result")
    private Ticket result;

    public Ticket getResult() {
        return result;
    }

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
    }
}
