package com.dalrorix.app.helper.retrofit.response.booking;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

/** A booked selection (passengers added), in the API's envelope: the id the order is then made from. */
@Keep
public class BookingResponse extends IndraApiRoot {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    @Keep
    public static class Result {
        @SerializedName("id")
        private long id;

        public long getId() {
            return id;
        }

        /** The same id, as the screens that go on to the order name it. */
        public long getOrderId() {
            return id;
        }
    }
}
