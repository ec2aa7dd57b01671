/*
 * Gson maps the reply's result object onto Result and its top-level message onto message. Callers
 * read getResult().getStatus() to pick the order's next step, and getExpireTime() for how long
 * that step lasts.
 */
package ir.jalvetix.helper.retrofit.response.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * A hotel order's status: 201 waiting for the hotel, 202 accepted and waiting for payment, 401 expired, 402 full; with the deadline of its step.
 */
public class ReserveResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    @SerializedName("message")
    private String message;

    public Result getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public static class Result {

        /**
         * A primitive int, so a reply without a status key reads as 0, which matches none of the
         * listed codes.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("reserveType")
        private int reserveType;
        @SerializedName("reserveCode")
        private String reserveCode;
        /**
         * The total is a long, so a missing key reads as 0 rather than null.
         */
        @SerializedName("totalPrice")
        private long totalPrice;
        /**
         * Kept as the raw string from the reply; it is never parsed here.
         */
        @SerializedName("expireTime")
        private String expireTime;
        @SerializedName("description")
        private String description;

        public int getStatus() {
            return status;
        }

        public int getReserveType() {
            return reserveType;
        }

        public String getReserveCode() {
            return reserveCode;
        }

        public long getTotalPrice() {
            return totalPrice;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getDescription() {
            return description;
        }
    }
}
