/*
 * Carries a bus basket request: provider item ids, seat numbers, national codes and one
 * passenger's first name, last name and title. Gson maps the fields to JSON keys, and Android
 * passes the object between components as a Parcelable. Parceling moves the six fields in a fixed
 * order. The string lists use Parcel's string-list calls, while seats goes through the generic
 * writeValue and readValue path. Getters and setters pass lists by reference and never copy them.
 */
package com.dalrorix.app.helper.retrofit.model.bus;

import com.google.gson.annotations.SerializedName;


import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DomesticBusBasketParam implements Parcelable {

    @SerializedName("providerItemIds")
    private List<String> providerItemIds = null;
    @SerializedName("seats")
    private List<Integer> seats = null;
    @SerializedName("nationalCodes")
    private List<String> nationalCodes;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("title")
    private String title;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public List<String> getNationalCodes() {
        return nationalCodes;
    }

    public List<String> getProviderItemIds() {
        return providerItemIds;
    }

    public List<Integer> getSeats() {
        return seats;
    }

    public String getTitle() {
        return title;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNationalCodes(List<String> nationalCodes) {
        this.nationalCodes = nationalCodes;
    }

    public void setProviderItemIds(List<String> providerItemIds) {
        this.providerItemIds = providerItemIds;
    }

    public void setSeats(List<Integer> seats) {
        this.seats = seats;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes providerItemIds, seats, nationalCodes, firstName, lastName and title in that order. The
     * Parcel constructor must read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeStringList(providerItemIds);
        // writeValue writes a list tag, then the size, then each Integer as its own tagged value,
        // so both a null list and null entries survive.
        out.writeValue(seats);
        out.writeStringList(nationalCodes);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(title);
    }

    /**
     * The framework uses this to rebuild instances, delegating to the Parcel constructor below.
     */
    public static final Creator<DomesticBusBasketParam> CREATOR = new Creator() {
        @Override
        public DomesticBusBasketParam createFromParcel(Parcel in) {
            return new DomesticBusBasketParam(in);
        }

        @Override
        public DomesticBusBasketParam[] newArray(int size) {
            return new DomesticBusBasketParam[size];
        }
    };

    public DomesticBusBasketParam(Parcel in) {
        // A list written as null by writeStringList comes back as null, not as an empty list.
        providerItemIds = in.createStringArrayList();
        // readValue rebuilds an ArrayList from the tagged values. The cast to List<Integer> is
        // unchecked and holds only because writeToParcel wrote Integers.
        seats = (List<Integer>) in.readValue(DomesticBusBasketParam.class.getClassLoader());
        nationalCodes = in.createStringArrayList();
        firstName = in.readString();
        lastName = in.readString();
        title = in.readString();
    }

    /**
     * Required for Gson and for code that fills the basket through setters, since the Parcel
     * constructor hides the implicit default one.
     */
    public DomesticBusBasketParam() {
    }

}
