/*
 * Request body pairing the chosen proposal ids with the passenger list; both lists are stored as
 * given and written by Gson.
 */
package com.dalrorix.app.helper.retrofit.model.passenger;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The passengers booked on the chosen proposals. */
@Keep
public class PassengerSubmitRequest {

    @SerializedName("proposalIds")
    private List<String> proposalIds;
    /**
     * Each PassengerRequest is one traveller, and the list is not copied.
     */
    @SerializedName("passengers")
    private List<PassengerRequest> passengers;

    public void setProposalIds(List<String> proposalIds) {
        this.proposalIds = proposalIds;
    }

    public void setPassengers(List<PassengerRequest> passengers) {
        this.passengers = passengers;
    }
}
