package com.dalrorix.app.helper.retrofit.response.internationalflight;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The proposals of a finished international flight search that the server marks as best. */
@Keep
public class BestFlightResponse extends IndraApiRoot {

    @SerializedName("result")
    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        @SerializedName("proposalIds")
        private List<String> proposalIds;

        public List<String> getProposalIds() {
            return proposalIds;
        }
    }
}
