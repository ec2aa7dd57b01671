/*
 * Gson reads the envelope and its result, whose one field is the order id.
 */
package com.dalrorix.app.helper.retrofit.response.order;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

/** The order a basket became: its id, in the API's envelope. */
@Keep
public class OrderResponse extends IndraApiRoot {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    @Keep
    public static class Result {
        /**
         * A String here, while BookingResponse returns its id as a long.
         */
        @SerializedName("orderId")
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
