/*
 * Carries a domestic bus search made of origin, destination, departure date, the names shown for
 * both ends and a visa flag. It passes between Android components as a Parcelable, where
 * writeToParcel and the Parcel constructor must handle the fields in the same order. It can also
 * be copied with clone, or built empty and filled through setters.
 */
package com.dalrorix.app.domesticbus.repository.model;

import serialization.JsonName;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.SneakyThrows;

public class SearchDomesticBusRequest implements Parcelable, Cloneable {

    @JsonName("origin")
    private String origin;
    @JsonName("destination")
    private String destination;
    @JsonName("departureDate")
    private String departureDate;

    @JsonName("originShowName")
    private String originShowName;
    @JsonName("destinationShowName")
    private String destinationShowName;

    @JsonName("needVisa")
    private boolean needVisa;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, and adding or reordering a
     * field in one place without the other shifts every later value.
     */
    public SearchDomesticBusRequest(Parcel in) {
        origin = in.readString();
        destination = in.readString();
        departureDate = in.readString();
        originShowName = in.readString();
        destinationShowName = in.readString();
        // needVisa travels as an int, written as 1 or 0, and any nonzero value read back means
        // true.
        needVisa = in.readInt() != 0;
    }

    public static final Creator<SearchDomesticBusRequest> CREATOR = new Creator<SearchDomesticBusRequest>() {
        @Override
        public SearchDomesticBusRequest createFromParcel(Parcel in) {
            return new SearchDomesticBusRequest(in);
        }

        @Override
        public SearchDomesticBusRequest[] newArray(int size) {
            return new SearchDomesticBusRequest[size];
        }
    };

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationShowName() {
        return destinationShowName;
    }

    public String getOrigin() {
        return origin;
    }

    public String getOriginShowName() {
        return originShowName;
    }

    public boolean isNeedVisa() {
        return needVisa;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationShowName(String destinationShowName) {
        this.destinationShowName = destinationShowName;
    }

    public void setNeedVisa(boolean needVisa) {
        this.needVisa = needVisa;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setOriginShowName(String originShowName) {
        this.originShowName = originShowName;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeString(departureDate);
        dest.writeString(originShowName);
        dest.writeString(destinationShowName);
        dest.writeInt(needVisa ? 1 : 0);
    }

    /**
     * Object.clone makes a shallow field copy, and since the fields are Strings and a boolean the
     * copy shares nothing mutable with the original. SneakyThrows lets the checked
     * CloneNotSupportedException escape undeclared, and that exception is not thrown here because
     * the class implements Cloneable.
     */
    @SneakyThrows
    @Override
    public SearchDomesticBusRequest clone() {
        return (SearchDomesticBusRequest) super.clone();
    }

    public SearchDomesticBusRequest() {}
}
