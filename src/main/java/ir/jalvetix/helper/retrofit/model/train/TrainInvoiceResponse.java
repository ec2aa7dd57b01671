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

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("orderId")
        private String orderId;
        @SerializedName("segments")
        private List<Segment> segments;

        public String getOrderId() {
            return orderId;
        }

        public List<Segment> getSegments() {
            return segments;
        }
    }

    public static class Segment {
        @SerializedName("originCityName")
        private String originCityName;
        @SerializedName("destinationCityName")
        private String destinationCityName;
        @SerializedName("departureDateTime")
        private String departureDateTime;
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

        public Trains getTrains() {
            return trains;
        }
    }

    public static class Trains {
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
    }

    public static class Train {
        @SerializedName("providerName")
        private String providerName;
        @SerializedName("trainNumber")
        private String trainNumber;

        public String getProviderName() {
            return providerName;
        }

        public String getTrainNumber() {
            return trainNumber;
        }
    }
}
