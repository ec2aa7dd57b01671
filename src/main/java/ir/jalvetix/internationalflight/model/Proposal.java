/*
 * Models one flight offer as read from JSON: a leaving flight group, a returning flight group, a
 * list of prices, money totals, seat data and several boolean flags. Gson fills the protected
 * fields through their @SerializedName keys. Because the fields are protected, ProposalViewObject
 * can copy them directly into itself. An inner comparator orders proposals by
 * totalDurationMinutes.
 */
package ir.jalvetix.internationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.internationalflight.model.Price;

import java.util.Comparator;
import java.util.List;

public class Proposal {
    /**
     * The int fields default to 0 when their key is absent, while the Boolean fields default to
     * null. As a result, getIsCharter, getIsRefundable, getIsReservable and getUnavailableSeat can
     * return null.
     */
    @Expose
    @SerializedName("displayIndex")
    protected int displayIndex;
    @Expose
    @SerializedName("isCharter")
    protected Boolean isCharter;
    @Expose
    @SerializedName("isRefundable")
    protected Boolean isRefundable;
    @Expose
    @SerializedName("isReservable")
    protected Boolean isReservable;
    @Expose
    @SerializedName("leavingFlightGroup")
    protected InternationalFlightProposalGroup leavingFlightGroup;
    /**
     * The list is stored and returned as the same reference, and neither the getter nor the setter
     * makes a copy. A change made through either side is therefore seen by this proposal.
     */
    @Expose
    @SerializedName("prices")
    protected List<Price> prices;
    @Expose
    @SerializedName("proposalId")
    protected String proposalId;
    @Expose
    @SerializedName("providerMetaData")
    protected String providerMetaData;
    /**
     * This stays null when the JSON has no returningFlightGroup key.
     */
    @Expose
    @SerializedName("returningFlightGroup")
    protected InternationalFlightProposalGroup returningFlightGroup;
    @Expose
    @SerializedName("seat")
    protected int seat;
    @Expose
    @SerializedName("total")
    protected int total;
    @Expose
    @SerializedName("totalDurationMinutes")
    protected int totalDurationMinutes;
    @Expose
    @SerializedName("totalTax")
    protected int totalTax;
    @Expose
    @SerializedName("unavailableSeat")
    protected Boolean unavailableSeat;
    @Expose
    @SerializedName("uniqueId")
    protected String uniqueId;

    public String getUniqueId() {
        return this.uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Boolean getIsReservable() {
        return this.isReservable;
    }

    public void setIsReservable(Boolean isReservable) {
        this.isReservable = isReservable;
    }

    public String getProviderMetaData() {
        return this.providerMetaData;
    }

    public void setProviderMetaData(String providerMetaData) {
        this.providerMetaData = providerMetaData;
    }

    public String getProposalId() {
        return this.proposalId;
    }

    public void setProposalId(String proposalId) {
        this.proposalId = proposalId;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotalTax() {
        return this.totalTax;
    }

    public void setTotalTax(int totalTax) {
        this.totalTax = totalTax;
    }

    public List<Price> getPrices() {
        return this.prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public InternationalFlightProposalGroup getLeavingFlightGroup() {
        return this.leavingFlightGroup;
    }

    public void setLeavingFlightGroup(InternationalFlightProposalGroup leavingFlightGroup) {
        this.leavingFlightGroup = leavingFlightGroup;
    }

    public InternationalFlightProposalGroup getReturningFlightGroup() {
        return this.returningFlightGroup;
    }

    public void setReturningFlightGroup(InternationalFlightProposalGroup returningFlightGroup) {
        this.returningFlightGroup = returningFlightGroup;
    }

    public Boolean getIsCharter() {
        return this.isCharter;
    }

    public void setIsCharter(Boolean isCharter) {
        this.isCharter = isCharter;
    }

    public Boolean getUnavailableSeat() {
        return this.unavailableSeat;
    }

    public void setUnavailableSeat(Boolean unavailableSeat) {
        this.unavailableSeat = unavailableSeat;
    }

    public Boolean getIsRefundable() {
        return this.isRefundable;
    }

    public void setIsRefundable(Boolean isRefundable) {
        this.isRefundable = isRefundable;
    }

    public int getSeat() {
        return this.seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getDisplayIndex() {
        return this.displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public int getTotalDurationMinutes() {
        return this.totalDurationMinutes;
    }

    public void setTotalDurationMinutes(int totalDurationMinutes) {
        this.totalDurationMinutes = totalDurationMinutes;
    }

    // Orders proposals by ascending total duration.
    class ProposalTotalDurationComparator implements Comparator<Proposal> {
        /**
         * This is a non-static inner class, so each instance needs an enclosing Proposal, as in
         * proposal.new ProposalTotalDurationComparator(). The class and its constructor are
         * package-private, so only code in this package can create one.
         */
        ProposalTotalDurationComparator() {
        }

        @Override
        public int compare(Proposal proposal1, Proposal proposal2) {
            // Returns the difference of the two durations. For 300 and 420 minutes it gives -120,
            // so the 300-minute proposal comes first. Equal durations give 0, which a stable sort
            // such as List.sort keeps in their existing order.
            return proposal1.getTotalDurationMinutes() - proposal2.getTotalDurationMinutes();
        }
    }
}
