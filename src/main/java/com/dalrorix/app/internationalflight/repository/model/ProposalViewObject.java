/*
 * Extends Proposal with a bestFlight flag that defaults to false, and adds a constructor that
 * copies every Proposal field from an existing proposal.
 */
package com.dalrorix.app.internationalflight.repository.model;

import ac.a_2;

public class ProposalViewObject extends Proposal{

    /**
     * Only setBestFlight changes this flag; both constructors leave it false.
     */
    @a_2("bestFlight")
    private boolean bestFlight = false;

    public ProposalViewObject() {
    }

    public boolean isBestFlight() {
        return bestFlight;
    }

    public void setBestFlight(boolean bestFlight) {
        this.bestFlight = bestFlight;
    }

    /**
     * Shallow copy: prices, promotion messages and both flight groups are the same objects as in
     * the source.
     * bestFlight stays false, and a null proposal throws.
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
        this.leavingFlightGroup = proposal.getLeavingFlightGroup();
        this.returningFlightGroup = proposal.getReturningFlightGroup();
        // The copy reads isPoint through getPoint, the only accessor it has.
        this.isPoint = proposal.getPoint();
        this.totalDurationMinutes = proposal.getTotalDurationMinutes();
        // promotionMessages is private in Proposal, so it can only be copied through its setter
        // rather than by direct assignment.
        setPromotionMessages(proposal.getPromotionMessages());
    }

}
