package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.helper.retrofit.response.internationalflight.proposal.detail.FlightDetail;

import java.util.List;

/**
 * An order of flights: one item a leg (the second is the return of a round trip).
 */
public class OrderDetailResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("items")
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {

        @SerializedName("originCityName")
        private String originCityName;

        @SerializedName("destinationCityName")
        private String destinationCityName;

        @SerializedName("airlineCode")
        private String airlineCode;

        @SerializedName("flightDetails")
        private List<FlightDetail> flightDetails;

        public String getOriginCityName() {
            return originCityName;
        }

        public String getDestinationCityName() {
            return destinationCityName;
        }

        public String getAirlineCode() {
            return airlineCode;
        }

        public List<FlightDetail> getFlightDetails() {
            return flightDetails;
        }
    }
}
