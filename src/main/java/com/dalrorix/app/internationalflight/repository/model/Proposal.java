/*
 * Holds one international flight proposal as a mutable bean: identifiers, fare totals, a price
 * list, outbound and return flight groups, flags such as charter, refundable and reservable, and
 * promotion messages. Every field except the promotion list carries an a_2 annotation whose string
 * equals the field name, and a few flags are reachable through two accessor names. Parcelable
 * support works by writeToParcel writing fields in a fixed sequence and the Parcel constructor,
 * called by CREATOR, reading them back in that same sequence. An inner comparator orders proposals
 * by total duration.
 */
package com.dalrorix.app.internationalflight.repository.model;

import ac.a_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalPrice;
import com.dalrorix.app.shapeshifter.domain.model.ShapeShifterMessageItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep stops shrinking tools from removing or renaming this class and its members.
 */
@Keep
public class Proposal implements Parcelable {

    @a_2("uniqueId")
    public String uniqueId;
    public String getUniqueId() {
        return uniqueId;
    }
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }


    /**
     * This field is also reached through getReservable and setReservable further down; both pairs
     * read and write the same field.
     */
    @a_2("isReservable")
    public boolean isReservable;
    public boolean getIsReservable() {
        return isReservable;
    }
    public void setIsReservable(boolean isReservable) {
        this.isReservable = isReservable;
    }


    @a_2("providerMetaData")
    public String providerMetaData;
    public String getProviderMetaData() {
        return providerMetaData;
    }
    public void setProviderMetaData(String providerMetaData) {
        this.providerMetaData = providerMetaData;
    }


    @a_2("proposalId")
    public String proposalId;
    public String getProposalId() {
        return proposalId;
    }
    public void setProposalId(String proposalId) {
        this.proposalId = proposalId;
    }


    /**
     * total is a long but totalTax is an int, so the parcel code uses writeLong/readLong for one
     * and writeInt/readInt for the other; changing either type means changing both parcel calls.
     */
    @a_2("total")
    public long total;
    public long getTotal() {
        return total;
    }
    public void setTotal(long total) {
        this.total = total;
    }


    @a_2("totalTax")
    public int totalTax;
    public int getTotalTax() {
        return totalTax;
    }
    public void setTotalTax(int totalTax) {
        this.totalTax = totalTax;
    }


    @a_2("prices")
    public List<InternationalFlightProposalPrice> prices;
    /**
     * Returns the stored list itself, so a caller that edits it changes this proposal's prices.
     */
    public List<InternationalFlightProposalPrice> getPrices() {
        return prices;
    }
    public void setPrices(List<InternationalFlightProposalPrice> prices) {
        this.prices = prices;
    }


    /**
     * Both flight groups travel through writeParcelable/readParcelable, so their type must stay
     * Parcelable for the parcel round trip to work.
     */
    @a_2("leavingFlightGroup")
    public InternationalFlightProposalGroup leavingFlightGroup;
    public InternationalFlightProposalGroup getLeavingFlightGroup() {
        return leavingFlightGroup;
    }
    public void setLeavingFlightGroup(InternationalFlightProposalGroup leavingFlightGroup) {
        this.leavingFlightGroup = leavingFlightGroup;
    }


    @a_2("returningFlightGroup")
    public InternationalFlightProposalGroup returningFlightGroup;
    public InternationalFlightProposalGroup getReturningFlightGroup() {
        return returningFlightGroup;
    }
    public void setReturningFlightGroup(InternationalFlightProposalGroup returningFlightGroup) {
        this.returningFlightGroup = returningFlightGroup;
    }


    @a_2("isCharter")
    public boolean isCharter;
    public boolean getIsCharter() {
        return isCharter;
    }
    public void setIsCharter(boolean isCharter) {
        this.isCharter = isCharter;
    }
    /**
     * getCharter/setCharter and getIsCharter/setIsCharter all act on the same field, so a value
     * set through one pair is seen through the other.
     */
    public boolean getCharter() {
        return isCharter;
    }
    public void setCharter(boolean charter) {
        isCharter = charter;
    }


    @a_2("unavailableSeat")
    public boolean unavailableSeat;
    public boolean getUnavailableSeat() {
        return unavailableSeat;
    }
    public void setUnavailableSeat(boolean unavailableSeat) {
        this.unavailableSeat = unavailableSeat;
    }


    @a_2("isRefundable")
    public boolean isRefundable;
    public boolean getIsRefundable() {
        return isRefundable;
    }
    public void setIsRefundable(boolean isRefundable) {
        this.isRefundable = isRefundable;
    }
    /**
     * Second accessor pair for isRefundable; both pairs act on the same field.
     */
    public boolean getRefundable() {
        return isRefundable;
    }
    public void setRefundable(boolean refundable) {
        isRefundable = refundable;
    }


    public boolean getReservable() {
        return isReservable;
    }
    public void setReservable(boolean reservable) {
        isReservable = reservable;
    }


    /**
     * isPoint has only the getPoint/setPoint pair, with no getIsPoint variant.
     */
    @a_2("isPoint")
    public boolean isPoint;
    public boolean getPoint() {
        return isPoint;
    }
    public void setPoint(boolean point) {
        isPoint = point;
    }


    @a_2("seat")
    public int seat;
    public int getSeat() {
        return seat;
    }
    public void setSeat(int seat) {
        this.seat = seat;
    }



    @a_2("displayIndex")
    public int displayIndex;
    public int getDisplayIndex() {
        return displayIndex;
    }
    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }



    @a_2("totalDurationMinutes")
    public int totalDurationMinutes;
    public int getTotalDurationMinutes() {
        return totalDurationMinutes;
    }
    public void setTotalDurationMinutes(int totalDurationMinutes) {
        this.totalDurationMinutes = totalDurationMinutes;
    }

    /*--------------------------------------------------------------------------------- Promotion */
    @a_2("messages")
    private List<ShapeShifterMessageItemModel> promotionMessages = null;

    /**
     * promotionMessages starts null and is neither written by writeToParcel nor read by the Parcel
     * constructor, so a proposal rebuilt from a parcel returns null here.
     */
    public List<ShapeShifterMessageItemModel> getPromotionMessages() {
        return promotionMessages;
    }

    public void setPromotionMessages(List<ShapeShifterMessageItemModel> promotionMessages) {
        this.promotionMessages = promotionMessages;
    }

    /**
     * Leaves every field at its Java default: null references, false flags and zero numbers.
     */
    public Proposal() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, since a Parcel has no field names; reading
     * one value out of order shifts every later field.
     */
    public Proposal(Parcel in) {
        this.uniqueId = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false, and any nonzero value reads back as
        // true.
        this.isReservable = in.readInt() != 0;
        this.providerMetaData = in.readString();
        this.proposalId = in.readString();
        this.total = in.readLong();
        this.totalTax = in.readInt();
        // readList only fills an existing list, so a fresh one is made first; a null list written
        // by writeList reads back as this empty list, not null.
        this.prices = new ArrayList<>();
        in.readList(this.prices, InternationalFlightProposalPrice.class.getClassLoader());
        // The class loader of the runtime class is used to find the flight group class while
        // unparcelling.
        this.leavingFlightGroup = in.readParcelable(getClass().getClassLoader());
        this.returningFlightGroup = in.readParcelable(getClass().getClassLoader());
        this.isCharter = in.readInt() != 0;
        this.unavailableSeat = in.readInt() != 0;
        this.isRefundable = in.readInt() != 0;
        this.isPoint = in.readInt() != 0;
        this.seat = in.readInt();
        this.displayIndex = in.readInt();
        this.totalDurationMinutes = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order mirrors the Parcel constructor; a new field has to be added at the same
        // position in both.
        dest.writeString(this.uniqueId);
        dest.writeInt(this.isReservable ? 1 : 0);
        dest.writeString(this.providerMetaData);
        dest.writeString(this.proposalId);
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

    /**
     * Android locates this public static final field by the name CREATOR to rebuild Proposal
     * objects from a parcel.
     */
    public static final Creator<Proposal> CREATOR = new Creator<Proposal>() {
        @Override
        public Proposal createFromParcel(Parcel source) {
            return new Proposal(source);
        }

        @Override
        public Proposal[] newArray(int size) {
            return new Proposal[size];
        }
    };


    /**
     * Being an inner, non-static class, it can only be created from an existing Proposal, for
     * example proposal.new ProposalTotalDurationComparator().
     */
    public class ProposalTotalDurationComparator implements java.util.Comparator<Proposal> {
        @Override
        public int compare(Proposal left, Proposal right) {
            // Shorter durations sort first: comparing 90 minutes with 120 gives 90 - 120 = -30, so
            // the 90-minute proposal comes before the other.
            return left.getTotalDurationMinutes() - right.getTotalDurationMinutes();
        }
    }


}
