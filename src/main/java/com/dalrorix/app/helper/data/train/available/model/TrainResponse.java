/*
 * Gson fills the result from the reply's "result" key. The departing and returning lists come back
 * as sent, or null when their key is missing.
 */
package com.dalrorix.app.helper.data.train.available.model;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The trains found so far for a search's request id; complete once the server says so. */
@Keep
public class TrainResponse extends IndraApiRoot {

    @SerializedName("result")
    private TrainResult result;

    public TrainResult getResult() {
        return result;
    }

    @Keep
    public static class TrainResult {
        /**
         * Primitive, so a reply without "isCompleted" reads as false.
         */
        @SerializedName("isCompleted")
        private boolean isCompleted;
        @SerializedName("departing")
        private List<TrainInfo> departing;
        @SerializedName("returning")
        private List<TrainInfo> returning;

        public boolean isCompleted() {
            return isCompleted;
        }

        public List<TrainInfo> getDeparting() {
            return departing;
        }

        public List<TrainInfo> getReturning() {
            return returning;
        }

        /**
         * Lets a caller replace the return list after Gson has filled the object; the departing
         * list stays as sent.
         */
        public void setReturning(List<TrainInfo> returning) {
            this.returning = returning;
        }
    }
}
