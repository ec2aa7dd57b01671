package ir.jalvetix.helper.retrofit.request.train;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.booking.train.passenger.model.PassengerOrderItem;

import java.util.List;

/**
 * The passengers of a train booking: the chosen trains' (or package's) proposal ids, per leg
 * whether the compartment is booked whole, and the passengers.
 */
public class AddPassengersRequest {

    @SerializedName("proposalIds")
    private List<String> proposalIds;

    @SerializedName("exclusiveCompartments")
    private List<Boolean> exclusiveCompartments;

    @SerializedName("passengers")
    private List<PassengerOrderItem> passengers;

    public void setProposalIds(List<String> proposalIds) {
        this.proposalIds = proposalIds;
    }

    public void setTrainIds(List<String> trainIds) {
        this.proposalIds = trainIds;
    }

    public void setPackageIds(List<String> packageIds) {
        this.proposalIds = packageIds;
    }

    public void setExclusiveCompartments(List<Boolean> exclusiveCompartments) {
        this.exclusiveCompartments = exclusiveCompartments;
    }

    public void setPassengers(List<PassengerOrderItem> passengers) {
        this.passengers = passengers;
    }
}
