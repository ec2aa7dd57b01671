package ir.jalvetix.helper.retrofit.request.passenger;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The passengers of an international flight booking and the chosen proposals' ids. */
public class AddPassengersRequest {

    @SerializedName("proposalIds")
    private List<String> proposalIds;

    @SerializedName("passengers")
    private List<? extends PassengerInfo> passengers;

    public void setProposalIds(List<String> proposalIds) {
        this.proposalIds = proposalIds;
    }

    public void setPassengers(List<? extends PassengerInfo> passengers) {
        this.passengers = passengers;
    }
}
