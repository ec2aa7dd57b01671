/*
 * Maps one reply of an international flight search. The envelope's success and error come from
 * BaseModel, and the "result" object holds the request id, a finished flag and the proposals found
 * so far.
 */
package ir.jalvetix.helper.retrofit.model.flight;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.internationalflight.model.Proposal;

import java.util.List;

/**
 * The proposals an international flight search has found so far, and whether it has finished.
 */
public class FlightListResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("requestId")
        private String requestId;

        /**
         * Read from the JSON key "isFinished"; because the field is a primitive, it reads as false
         * when the reply leaves the key out.
         */
        @SerializedName("isFinished")
        private boolean finished;

        @SerializedName("proposals")
        private List<Proposal> proposals;

        public String getRequestId() {
            return requestId;
        }

        public boolean isFinished() {
            return finished;
        }

        public List<Proposal> getProposals() {
            return proposals;
        }
    }
}
