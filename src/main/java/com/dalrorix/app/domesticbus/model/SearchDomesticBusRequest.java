/*
 * Holds a bus search's origin, destination, departure date, their display names and a needVisa
 * flag. Gson serialises it for requests, and Parcelable lets it travel between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, or values
 * land in the wrong fields.
 */
package com.dalrorix.app.domesticbus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchDomesticBusRequest implements Parcelable
{
    @SerializedName("origin")
    @Expose
    private String origin;

    @SerializedName("destination")
    @Expose
    private String destination;

    @SerializedName("departureDate")
    @Expose
    private String departureDate;


    @SerializedName("originShowName")
    @Expose
    private String  originShowName;
    @SerializedName("destinationShowName")
    @Expose
    private String  destinationShowName;
    @SerializedName("needVisa")
    @Expose
    private boolean needVisa;

    public boolean isNeedVisa() {
        return needVisa;
    }

    public void setNeedVisa(boolean needVisa) {
        this.needVisa = needVisa;
    }

    public String getOrigin()
    {
        return origin;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    public String getDestination()
    {
        return destination;
    }

    public void setDestination(String destination)
    {
        this.destination = destination;
    }

    public String getDepartureDate()
    {
        return departureDate;
    }

    public void setDepartureDate(String departureDate)
    {
        this.departureDate = departureDate;
    }


    public String getOriginShowName()
    {
        return originShowName;
    }

    public void setOriginShowName(String originShowName)
    {
        this.originShowName = originShowName;
    }

    public String getDestinationShowName()
    {
        return destinationShowName;
    }

    public void setDestinationShowName(String destinationShowName)
    {
        this.destinationShowName = destinationShowName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(origin);
        dest.writeString(destination);
        dest.writeString(departureDate);
        dest.writeString(originShowName);
        dest.writeString(destinationShowName);
        dest.writeInt(needVisa ? 1 : 0);
    }

    /**
     * Android uses CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<SearchDomesticBusRequest> CREATOR = new Parcelable.Creator<SearchDomesticBusRequest>()
    {
        @Override
        public SearchDomesticBusRequest createFromParcel(Parcel source)
        {
            return new SearchDomesticBusRequest(source);
        }

        @Override
        public SearchDomesticBusRequest[] newArray(int size)
        {
            return new SearchDomesticBusRequest[size];
        }
    };

    /**
     * Reads the fields back in the order writeToParcel wrote them; any non-zero int becomes true
     * for needVisa.
     */
    public SearchDomesticBusRequest(Parcel source)
    {
        origin = source.readString();
        destination = source.readString();
        departureDate = source.readString();
        originShowName = source.readString();
        destinationShowName = source.readString();
        needVisa = source.readInt() != 0;
    }

    /**
     * No-argument constructor for building a request in code; Gson also uses it when reading JSON.
     */
    public SearchDomesticBusRequest()
    {
    }
}
