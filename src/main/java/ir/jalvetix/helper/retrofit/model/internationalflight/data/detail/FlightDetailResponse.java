package ir.jalvetix.helper.retrofit.model.internationalflight.data.detail;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.internationalflight.model.Proposal;

/**
 * The server's reply to a proposal's detail: the proposal with its prices per passenger type.
 */
public class FlightDetailResponse extends BaseModel {

    @SerializedName("result")
    private Proposal data;

    public Proposal getData() {
        return data;
    }
}
