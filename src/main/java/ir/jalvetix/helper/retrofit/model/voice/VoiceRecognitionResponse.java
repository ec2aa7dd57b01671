/*
 * Reads what a spoken search was understood as: Gson fills Result from the reply's result key,
 * with both cities typed as ResponseCity.Result.
 */
package ir.jalvetix.helper.retrofit.model.voice;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.nationalflight.model.ResponseCity;

/**
 * The voice API's reply (VoiceApiService).
 */
public class VoiceRecognitionResponse extends BaseModel {

    /**
     * Null when the reply has no result key.
     */
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    /** What the spoken search asked for: the product (1-based BusinessType), the cities and the dates. */
    public static class Result {
        /**
         * A missing key gives 0, which lies outside the 1-based range, so callers can tell no
         * product from a real one.
         */
        @SerializedName("businessType")
        private int businessType;
        @SerializedName("departureCity")
        private ResponseCity.Result departureCity;
        @SerializedName("arrivalCity")
        private ResponseCity.Result arrivalCity;
        /**
         * Raw date strings as sent; returnDate is null when its key is missing.
         */
        @SerializedName("departureDate")
        private String departureDate;
        @SerializedName("returnDate")
        private String returnDate;

        public int getBusinessType() {
            return businessType;
        }

        public ResponseCity.Result getDepartureCity() {
            return departureCity;
        }

        public ResponseCity.Result getArrivalCity() {
            return arrivalCity;
        }

        public String getDepartureDate() {
            return departureDate;
        }

        public String getReturnDate() {
            return returnDate;
        }
    }
}
