package com.dalrorix.app.helper.retrofit.model.train;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.data.train.order.passenger.PassengerDetail;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A train booking: the trains of each leg (departure first), whether each leg's compartment is exclusive, and the passengers. */
@Keep
public class AddPassengerRequest {

    @SerializedName("trainCodes")
    private List<String> trainCodes;
    @SerializedName("exclusiveCompartments")
    private List<Boolean> exclusiveCompartments;
    @SerializedName("passengers")
    private List<PassengerDetail> passengers;

    public void setTrainCodes(List<String> trainCodes) {
        this.trainCodes = trainCodes;
    }

    public void setExclusiveCompartments(List<Boolean> exclusiveCompartments) {
        this.exclusiveCompartments = exclusiveCompartments;
    }

    public void setPassengers(List<PassengerDetail> passengers) {
        this.passengers = passengers;
    }
}
