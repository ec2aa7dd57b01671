/*
 * Gson reads the envelope's "result" into Result, whose journeys each carry a TrainDetails. That
 * TrainDetails in turn holds a TicketPassenger list for each direction. The model is read-only,
 * with getters and no setters. Journey, TrainDetails and TicketPassenger all implement
 * Serializable, so the journey part of the graph can be written with Java serialization.
 */
package com.dalrorix.app.helper.data.train.order;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.model.global.OrderBaseModel;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A train order, in the API's envelope: its amounts, contact and passengers, and one journey a leg
 * (the departure first) with its train and the leg's tickets.
 */
@Keep
public class TicketResponse extends IndraApiRoot implements Serializable {

    /**
     * Null when the reply has no "result" key.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    @Keep
    public static class Result extends OrderBaseModel {

        @SerializedName("orderCode")
        private String orderCode;
        @SerializedName("orderTitle")
        private String orderTitle;
        @SerializedName("notificationCellphoneNumber")
        private String notificationCellphoneNumber;
        @SerializedName("notificationEmail")
        private String notificationEmail;
        @SerializedName("journeys")
        private List<Journey> journeys;
        /**
         * Typed as Object, so Gson turns each passenger into its generic form: JSON objects become
         * maps, numbers become Double and texts become String.
         */
        @SerializedName("passengers")
        private List<Object> passengers;

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderTitle() {
            return orderTitle;
        }

        public String getNotificationCellphoneNumber() {
            return notificationCellphoneNumber;
        }

        public String getNotificationEmail() {
            return notificationEmail;
        }

        public List<Journey> getJourneys() {
            return journeys;
        }

        public List<Object> getPassengers() {
            return passengers;
        }
    }

    @Keep
    public static class Journey implements Serializable {

        @SerializedName("originName")
        private String originName;
        @SerializedName("destinationName")
        private String destinationName;
        /**
         * Kept as the server's text, unparsed; unlike TrainInfo, it has no derived date or time
         * getters.
         */
        @SerializedName("departureDateTime")
        private String departureDateTime;
        @SerializedName("trainCode")
        private String trainCode;
        @SerializedName("trainName")
        private String trainName;
        /**
         * The ticket lists sit one level down, under trainDetails, not on the journey itself.
         */
        @SerializedName("trainDetails")
        private TrainDetails trainDetails;

        public String getOriginName() {
            return originName;
        }

        public String getDestinationName() {
            return destinationName;
        }

        public String getDepartureDateTime() {
            return departureDateTime;
        }

        public String getTrainCode() {
            return trainCode;
        }

        public String getTrainName() {
            return trainName;
        }

        public TrainDetails getTrainDetails() {
            return trainDetails;
        }
    }

    @Keep
    public static class TrainDetails implements Serializable {

        /**
         * The departure leg's tickets; returnTickets holds the return leg's. Either list is null
         * when its key is missing from the reply.
         */
        @SerializedName("departureTickets")
        private List<TicketPassenger> departureTickets;
        @SerializedName("returnTickets")
        private List<TicketPassenger> returnTickets;

        public List<TicketPassenger> getDepartureTickets() {
            return departureTickets;
        }

        public List<TicketPassenger> getReturnTickets() {
            return returnTickets;
        }
    }
}
