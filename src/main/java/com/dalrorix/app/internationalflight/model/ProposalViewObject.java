/*
 * Extends Proposal with one extra Gson-mapped flag, bestFlight, which defaults to false. The copy
 * constructor assigns every Proposal field from p by reference, so prices and both flight groups
 * are the same objects as in p. bestFlight is not written by the inherited writeToParcel.
 */
package com.dalrorix.app.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProposalViewObject extends Proposal {

    @Expose
    @SerializedName("bestFlight")
    private boolean bestFlight = false;

    public ProposalViewObject() {
        super();
    }

    public ProposalViewObject(Proposal p) {
        uniqueId = p.getUniqueId();
        isReservable = p.getIsReservable();
        providerMetaData = p.getProviderMetaData();
        proposalId = p.getProposalId();
        total = p.getTotal();
        totalTax = p.getTotalTax();
        prices = p.getPrices();
        isCharter = p.getIsCharter();
        unavailableSeat = p.getUnavailableSeat();
        isRefundable = p.getIsRefundable();
        seat = p.getSeat();
        isReservable = p.getIsReservable();
        displayIndex = p.getDisplayIndex();
        leavingFlightGroup = p.getLeavingFlightGroup();
        returningFlightGroup = p.getReturningFlightGroup();
        isPoint = p.getPoint();
        totalDurationMinutes = p.getTotalDurationMinutes();
    }

    public boolean isBestFlight() {
        return bestFlight;
    }

    public void setBestFlight(boolean bestFlight) {
        this.bestFlight = bestFlight;
    }
}
