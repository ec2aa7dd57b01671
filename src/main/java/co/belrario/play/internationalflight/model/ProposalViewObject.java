/*
 * Proposal subclass that adds two display flags, bestFlight and Pined, serialized under those
 * exact keys. It is built either empty or by copying every base field from an existing Proposal.
 */
package co.belrario.play.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalViewObject extends Proposal {
    @Expose
    @SerializedName("bestFlight")
    private boolean bestFlight = false;

    /**
     * A primitive boolean, so it starts false and a missing "Pined" key leaves it false.
     */
    @Expose
    @SerializedName("Pined")
    private boolean Pined;


    public boolean isBestFlight() {
        return bestFlight;
    }

    public void setBestFlight(boolean bestFlight) {
        this.bestFlight = bestFlight;
    }

    public boolean isPined() {
        return Pined;
    }

    public void setPined(boolean pined) {
        Pined = pined;
    }

    /**
     * A shallow copy: the prices list and both flight groups are the same objects as in the
     * source, so changing them through either proposal shows in both. The new object's bestFlight
     * and Pined stay false.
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
        this.returningFlightGroup = proposal.getReturningFlightGroup();
        this.isPoint = proposal.getPoint();
    }

    public ProposalViewObject() {
    }
}
