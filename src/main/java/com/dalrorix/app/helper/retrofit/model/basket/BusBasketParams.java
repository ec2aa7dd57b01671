/*
 * Holds a bus booking request in two forms: Gson turns its fields into the JSON body of the basket
 * call, under the names in their annotations, and Android's Parcel carries it between screens.
 * Screens fill it through the setters. There are no getters, so only the parcel code reads the
 * fields back.
 */
package com.dalrorix.app.helper.retrofit.model.basket;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A bus booking's basket: the bus (its proposal id, once a passenger), the seats chosen, the lead
 * passenger's title and name, and the buyer's phone number.
 */
public class BusBasketParams implements Parcelable {

    /**
     * Starts empty rather than null, so a basket whose ids were never set still parcels and sends
     * an empty list.
     */
    @SerializedName("proposalIds")
    private List<String> proposalIds = new ArrayList<>();
    @SerializedName("seatNumbers")
    private List<Integer> seatNumbers = new ArrayList<>();
    @SerializedName("title")
    private String title;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("phoneNumber")
    private String phoneNumber;

    public BusBasketParams() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * one method without the other shifts every later value. The two lists are read into the ones
     * the field initializers already made.
     */
    protected BusBasketParams(Parcel in) {
        in.readStringList(proposalIds);
        in.readList(seatNumbers, Integer.class.getClassLoader());
        title = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(proposalIds);
        dest.writeList(seatNumbers);
        dest.writeString(title);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BusBasketParams> CREATOR = new Creator<BusBasketParams>() {
        @Override
        public BusBasketParams createFromParcel(Parcel in) {
            return new BusBasketParams(in);
        }

        @Override
        public BusBasketParams[] newArray(int size) {
            return new BusBasketParams[size];
        }
    };

    /**
     * Replaces the list itself, so the basket keeps the caller's list, not a copy. Later changes
     * to that list show in the request.
     */
    public void setProposalIds(List<String> proposalIds) {
        this.proposalIds = proposalIds;
    }

    public void setSeatNumbers(List<Integer> seatNumbers) {
        this.seatNumbers = seatNumbers;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
