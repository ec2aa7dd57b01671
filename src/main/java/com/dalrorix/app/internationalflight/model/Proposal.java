/*
 * Models one bookable international flight offer. It holds identifiers, provider metadata, the
 * total and tax, price entries, a leaving and a returning InternationalFlightProposalGroup, and
 * flags such as charter, refundable and seat availability. Gson fills the annotated fields from
 * JSON, and Parcelable support lets an offer travel between Android components, with both groups
 * nested through writeParcelable and readParcelable. The fields are protected so that
 * ProposalViewObject can copy them directly. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.dalrorix.app.internationalflight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalPrice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Proposal implements Parcelable {

    public static final Parcelable.Creator<Proposal> CREATOR = new Parcelable.Creator<Proposal>() {
        @Override
        public Proposal createFromParcel(Parcel source) {
            return new Proposal(source);
        }

        @Override
        public Proposal[] newArray(int size) {
            return new Proposal[size];
        }
    };
    @Expose
    @SerializedName("uniqueId")
    protected String uniqueId;
    @Expose
    @SerializedName("isReservable")
    protected boolean isReservable;
    @Expose
    @SerializedName("providerMetaData")
    protected String providerMetaData;
    @Expose
    @SerializedName("proposalId")
    protected String proposalId;
    @Expose
    @SerializedName("total")
    protected long total;
    @Expose
    @SerializedName("totalTax")
    protected int totalTax;
    @Expose
    @SerializedName("prices")
    protected List<InternationalFlightProposalPrice> prices;
    @Expose
    @SerializedName("leavingFlightGroup")
    protected InternationalFlightProposalGroup leavingFlightGroup;
    @Expose
    @SerializedName("returningFlightGroup")
    protected InternationalFlightProposalGroup returningFlightGroup;
    @Expose
    @SerializedName("isCharter")
    protected boolean isCharter;
    @Expose
    @SerializedName("unavailableSeat")
    protected boolean unavailableSeat;
    @Expose
    @SerializedName("isRefundable")
    protected boolean isRefundable;
    @Expose
    @SerializedName("isPoint")
    protected boolean isPoint;
    @Expose
    @SerializedName("seat")
    protected int seat;
    @Expose
    @SerializedName("displayIndex")
    protected int displayIndex;

    @Expose
    @SerializedName("totalDurationMinutes")
    protected int totalDurationMinutes;

    /**
     * Reads the same field as getIsReservable. Likewise the getCharter/getIsCharter and
     * getRefundable/getIsRefundable pairs and their setters act on one field each, so they are
     * interchangeable.
     */
    public boolean getReservable() {
        return isReservable;
    }

    public void setReservable(boolean reservable) {
        isReservable = reservable;
    }

    public boolean getCharter() {
        return isCharter;
    }

    public void setCharter(boolean charter) {
        isCharter = charter;
    }

    public boolean getRefundable() {
        return isRefundable;
    }

    public void setRefundable(boolean refundable) {
        isRefundable = refundable;
    }

    public boolean getPoint() {
        return isPoint;
    }

    public void setPoint(boolean point) {
        isPoint = point;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean getIsReservable() {
        return isReservable;
    }

    public void setIsReservable(boolean isReservable) {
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

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(int totalTax) {
        this.totalTax = totalTax;
    }

    public List<InternationalFlightProposalPrice> getPrices() {
        return prices;
    }

    public void setPrices(List<InternationalFlightProposalPrice> prices) {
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

    public boolean getIsCharter() {
        return isCharter;
    }

    public void setIsCharter(boolean isCharter) {
        this.isCharter = isCharter;
    }

    public boolean getUnavailableSeat() {
        return unavailableSeat;
    }

    public void setUnavailableSeat(boolean unavailableSeat) {
        this.unavailableSeat = unavailableSeat;
    }

    public boolean getIsRefundable() {
        return isRefundable;
    }

    public void setIsRefundable(boolean isRefundable) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uniqueId);
        dest.writeInt(this.isReservable ? 1 : 0);
        dest.writeString(this.providerMetaData);
        dest.writeString(this.proposalId);
        // total is written as a long and must be read with readLong; mixing an int call with a
        // long call would shift every later read.
        dest.writeLong(this.total);
        dest.writeInt(this.totalTax);
        dest.writeList(this.prices);
        dest.writeParcelable(this.leavingFlightGroup, flags);
        dest.writeParcelable(this.returningFlightGroup, flags);
        dest.writeInt(this.isCharter ? 1 : 0);
        dest.writeInt(this.unavailableSeat ? 1 : 0);
        dest.writeInt(this.isRefundable ? 1 : 0);
        dest.writeInt(this.isPoint ? 1 : 0);
        dest.writeInt(this.seat);
        dest.writeInt(this.displayIndex);
        dest.writeInt(this.totalDurationMinutes);
    }

    public Proposal(Parcel parcel) {
        this.uniqueId = parcel.readString();
        this.isReservable = parcel.readInt() != 0;
        this.providerMetaData = parcel.readString();
        this.proposalId = parcel.readString();
        this.total = parcel.readLong();
        this.totalTax = parcel.readInt();
        this.prices = new ArrayList<>();
        // prices is always a new list after unparceling, filled using the
        // InternationalFlightProposalPrice class loader.
        parcel.readList(this.prices, InternationalFlightProposalPrice.class.getClassLoader());
        // The loader that loaded this class resolves the group class name stored by
        // writeParcelable; a null group written on the other side is read back as null.
        this.leavingFlightGroup = parcel.readParcelable(getClass().getClassLoader());
        this.returningFlightGroup = parcel.readParcelable(getClass().getClassLoader());
        this.isCharter = parcel.readInt() != 0;
        this.unavailableSeat = parcel.readInt() != 0;
        this.isRefundable = parcel.readInt() != 0;
        this.isPoint = parcel.readInt() != 0;
        this.seat = parcel.readInt();
        this.displayIndex = parcel.readInt();
        this.totalDurationMinutes = parcel.readInt();
    }

    /**
     * Leaves every field at its Java default: null, false or 0. ProposalViewObject's constructors
     * start from this state.
     */
    public Proposal() {
    }

    /**
     * The {@code ProposalTotalDurationComparator},
     * compares two proposals by their TotalDurationMinutes.
     */
    class ProposalTotalDurationComparator implements Comparator<Proposal>{

        /**
         * Subtracting the durations makes the result negative when the first proposal is shorter.
         * For 300 and 420 minutes it returns -120, so sorting with this comparator gives ascending
         * total duration. As a non-static inner class, it can only be created through an existing
         * Proposal instance.
         */
        @Override
        public int compare(Proposal proposal, Proposal other) {
            return proposal.getTotalDurationMinutes() - other.getTotalDurationMinutes();
        }
    }
}
