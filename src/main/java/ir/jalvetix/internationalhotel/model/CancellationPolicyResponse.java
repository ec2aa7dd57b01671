/*
 * Gson model read from a cancellation policy response. It holds a success flag, a message and a
 * policy whose items each give from and to dates as strings, an amount and a currency. It has
 * getters only, so its values come from deserialization. The nested classes are static, so Gson
 * can build them without an outer instance.
 */
package ir.jalvetix.internationalhotel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A room package's cancellation policy: from which day to which a cancellation costs how much. */
public class CancellationPolicyResponse {

    /**
     * Reads false when the key is missing, because this is a primitive.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("policy")
    private Policy policy;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Policy getPolicy() {
        return policy;
    }

    public static class Policy {
        /**
         * Null when the response has no items key.
         */
        @SerializedName("items")
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        @SerializedName("fromDate")
        private String fromDate;
        @SerializedName("toDate")
        private String toDate;
        /**
         * A double, so an amount reads as 0.0 when absent.
         */
        @SerializedName("amount")
        private double amount;
        @SerializedName("currency")
        private String currency;

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public double getAmount() {
            return amount;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
