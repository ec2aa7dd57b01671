/*
 * Gson-mapped bean for one bookable international flight offer returned by a search. It carries
 * identifiers, price totals and per-price entries, flags such as charter, refundable and
 * reservable, seat count, display order, and the leaving and returning
 * InternationalFlightProposalGroup. Callers read and write it only through accessors, apart from
 * ProposalViewObject, which assigns the protected fields directly. A nested comparator orders
 * proposals by total duration.
 */
package co.belrario.play.internationalflight.model;

import co.belrario.play.helper.retrofit.model.flight.international.proposal.Price;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

/**
 * Fields are protected rather than private so the subclass can fill them field by field in its
 * copy constructor; the suppression keeps the inspection from asking to narrow them.
 */
@SuppressWarnings("WeakerAccess")
public class Proposal {
    @Expose @SerializedName("uniqueId") protected String uniqueId;
    @Expose @SerializedName("isReservable") protected Boolean isReservable;
    @Expose @SerializedName("providerMetaData") protected String providerMetaData;
    @Expose @SerializedName("proposalId") protected String proposalId;
    /**
     * Boxed fields such as total and the Boolean flags read as null when their key is absent. The
     * int fields totalTax, totalDurationMinutes, seat and displayIndex fall back to 0, so 0 cannot
     * be told apart from a missing value.
     */
    @Expose @SerializedName("total") protected Long total;
    @Expose @SerializedName("totalTax") protected int totalTax;
    @Expose @SerializedName("totalDurationMinutes") protected int totalDurationMinutes;
    @Expose @SerializedName("prices") protected List<Price> prices = null;
    @Expose @SerializedName("isCharter") protected Boolean isCharter;
    @Expose @SerializedName("unavailableSeat") protected Boolean unavailableSeat;
    @Expose @SerializedName("isRefundable") protected Boolean isRefundable;
    @Expose @SerializedName("seat") protected int seat;
    @Expose @SerializedName("leavingFlightGroup") protected InternationalFlightProposalGroup leavingFlightGroup;
    @Expose @SerializedName("displayIndex") protected int displayIndex;
    @Expose @SerializedName("returningFlightGroup") protected InternationalFlightProposalGroup returningFlightGroup;
    @Expose @SerializedName("isPoint") protected Boolean isPoint ;

    /**
     * These short-named accessors and the getIs/setIs pairs further down read and write the same
     * fields, so a change made through either name is visible through both.
     */
    public Boolean getReservable() {
        return isReservable;
    }

    public void setReservable(Boolean reservable) {
        isReservable = reservable;
    }

    public Boolean getCharter() {
        return isCharter;
    }

    public void setCharter(Boolean charter) {
        isCharter = charter;
    }

    public Boolean getRefundable() {
        return isRefundable;
    }

    public void setRefundable(Boolean refundable) {
        isRefundable = refundable;
    }

    public Boolean getPoint() {
        return isPoint;
    }

    public void setPoint(Boolean point) {
        isPoint = point;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Boolean getIsReservable() {
        return isReservable;
    }

    public void setIsReservable(Boolean isReservable) {
        this.isReservable = isReservable;
    }

    public String getProviderMetaData() {
        return providerMetaData;
    }

    public void setProviderMetaData(String providerMetaData) {
        this.providerMetaData = providerMetaData;
    }

    public String getProposalId() {
        return proposalId;
    }

    public void setProposalId(String proposalId) {
        this.proposalId = proposalId;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public int getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(int totalTax) {
        this.totalTax = totalTax;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public InternationalFlightProposalGroup getLeavingFlightGroup() {
        return leavingFlightGroup;
    }

    public void setLeavingFlightGroup(InternationalFlightProposalGroup leavingFlightGroup) {
        this.leavingFlightGroup = leavingFlightGroup;
    }

    public InternationalFlightProposalGroup getReturningFlightGroup() {
        return returningFlightGroup;
    }

    public void setReturningFlightGroup(InternationalFlightProposalGroup returningFlightGroup) {
        this.returningFlightGroup = returningFlightGroup;
    }

    public Boolean getIsCharter() {
        return isCharter;
    }

    public void setIsCharter(Boolean isCharter) {
        this.isCharter = isCharter;
    }

    public Boolean getUnavailableSeat() {
        return unavailableSeat;
    }

    public void setUnavailableSeat(Boolean unavailableSeat) {
        this.unavailableSeat = unavailableSeat;
    }

    public Boolean getIsRefundable() {
        return isRefundable;
    }

    public void setIsRefundable(Boolean isRefundable) {
        this.isRefundable = isRefundable;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public int getTotalDurationMinutes() {
        return totalDurationMinutes;
    }

    public void setTotalDurationMinutes(int totalDurationMinutes) {
        this.totalDurationMinutes = totalDurationMinutes;
    }

    /**
     * Orders proposals by ascending totalDurationMinutes. It is a non-static inner class, so
     * creating one needs an enclosing Proposal instance, and it is package-private.
     */
    class ProposalTotalDurationComparator implements Comparator<Proposal> {
        @Override
        public int compare(Proposal o1, Proposal o2) {
            // Example: durations 90 and 150 give 90 - 150 = -60, so the 90-minute proposal sorts
            // first; equal durations give 0 and keep their relative order under a stable sort.
            return o1.getTotalDurationMinutes() - o2.getTotalDurationMinutes();
        }
    }
}
