package ir.jalvetix.helper.retrofit.response.flight;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * The proposals of a finished international flight search that the server recommends.
 */
public class BestFlightsResponse extends BaseModel {

    @SerializedName("result")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("proposalIds")
        private List<String> proposalIds;

        public List<String> getProposalIds() {
            return proposalIds;
        }
    }
}
