/*
 * Extends Proposal with two display flags, bestFlight and Pined, both serialized with @Expose. The
 * copy constructor builds one from an existing proposal by reading each getter into the inherited
 * protected fields.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalViewObject extends Proposal {
    @Expose
    @SerializedName("bestFlight")
    private boolean bestFlight = false;
    @Expose
    @SerializedName("Pined")
    private boolean Pined;

    /**
     * Leaves every inherited field at its default, ready for Gson or for filling through setters.
     */
    public ProposalViewObject() {
    }

    /**
     * Object fields such as prices and the two flight groups take the references the getters
     * return, so the new object shares them with the source. Both display flags start false.
     */
    public ProposalViewObject(Proposal proposal) {
        this.uniqueId = proposal.getUniqueId();
        this.isReservable = proposal.getIsReservable();
        this.providerMetaData = proposal.getProviderMetaData();
        this.proposalId = proposal.getProposalId();
        this.total = proposal.getTotal();
        this.totalTax = proposal.getTotalTax();
        this.prices = proposal.getPrices();
        this.isCharter = proposal.getIsCharter();
        this.unavailableSeat = proposal.getUnavailableSeat();
        this.isRefundable = proposal.getIsRefundable();
        this.seat = proposal.getSeat();
        this.isReservable = proposal.getIsReservable();
        this.displayIndex = proposal.getDisplayIndex();
        this.totalDurationMinutes = proposal.getTotalDurationMinutes();
        this.leavingFlightGroup = proposal.getLeavingFlightGroup();
        this.returningFlightGroup = proposal.getReturningFlightGroup();
    }

    public boolean isBestFlight() {
        return this.bestFlight;
    }

    public void setBestFlight(boolean bestFlight) {
        this.bestFlight = bestFlight;
    }

    public boolean isPined() {
        return this.Pined;
    }

    public void setPined(boolean Pined) {
        this.Pined = Pined;
    }
}
