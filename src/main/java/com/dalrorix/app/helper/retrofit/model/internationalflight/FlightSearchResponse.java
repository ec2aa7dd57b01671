/*
 * Maps one reply of an international flight search: Gson reads the reply's result object into
 * Data.
 */
package com.dalrorix.app.helper.retrofit.model.internationalflight;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.internationalflight.model.Proposal;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** One poll of an international flight search: the proposals found so far, and whether the search is done. */
@Keep
public class FlightSearchResponse extends IndraApiRoot {

    /**
     * Null when the reply has no result key.
     */
    @SerializedName("result")
    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        @SerializedName("requestId")
        private String requestId;
        @SerializedName("isFinished")
        private boolean complete;
        /**
         * Starts as an empty list, so a reply without a proposals key gives an empty list, because
         * Gson runs the no-argument constructor of a class that has one. An explicit null in the
         * reply still leaves null.
         */
        @SerializedName("proposals")
        private List<Proposal> proposals = new ArrayList<>();

        public String getRequestId() {
            return requestId;
        }

        public boolean isComplete() {
            return complete;
        }

        public List<Proposal> getProposals() {
            return proposals;
        }
    }
}
