/*
 * Gson model of a train search's results. The reply's result key holds a completion flag and two
 * train lists, one for each direction of the trip.
 */
package ir.jalvetix.helper.api.train.model.available;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.network.ApiResult;
import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.train.model.AvailableTrain;

import java.util.List;

/**
 * The trains a search found so far, for the departure and the return; isCompleted once every
 * provider answered.
 */
public class TrainSearchResponse extends BaseModel implements ApiResult {

    /**
     * Gson leaves this null when the reply has no result key, so check it before reading the
     * lists.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Read from the isCompleted key; stays false when the key is absent, since a boolean field
         * defaults to false.
         */
        @SerializedName("isCompleted")
        private boolean completed;
        @SerializedName("departureTrains")
        private List<AvailableTrain> departureTrains;
        @SerializedName("returnTrains")
        private List<AvailableTrain> returnTrains;

        public boolean isCompleted() {
            return completed;
        }

        public List<AvailableTrain> getDepartureTrains() {
            return departureTrains;
        }

        public List<AvailableTrain> getReturnTrains() {
            return returnTrains;
        }

        /**
         * The only setter in this model, so the return list is the one part a caller can replace
         * after parsing.
         */
        public void setReturnTrains(List<AvailableTrain> returnTrains) {
            this.returnTrains = returnTrains;
        }
    }
}
