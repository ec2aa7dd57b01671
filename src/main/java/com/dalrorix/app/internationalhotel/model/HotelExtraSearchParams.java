/*
 * Carries extra hotel-search fields, mapped by Gson and carried as a Parcelable: a business type,
 * several location names and a nullable domestic flag. The Parcel layout is the domestic byte,
 * then country, city, state, name, destinationShowName, and finally the business type's enum name.
 * The constructor reads them back in that same order.
 */
package com.dalrorix.app.internationalhotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.internationalhotel.repository.enums.HotelBusinessType;

public class HotelExtraSearchParams implements Parcelable {

    public HotelBusinessType getHotelBusinessType() {
        return hotelBusinessType;
    }

    public void setHotelBusinessType(HotelBusinessType hotelBusinessType) {
        this.hotelBusinessType = hotelBusinessType;
    }

    @SerializedName("hotelBusinessType")
    private HotelBusinessType hotelBusinessType;

    @SerializedName("city")
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @SerializedName("destinationShowName")
    private String destinationShowName;

    public String getDestinationShowName() {
        return destinationShowName;
    }

    public void setDestinationShowName(String destinationShowName) {
        this.destinationShowName = destinationShowName;
    }

    /**
     * Boxed so it can be unknown; the Parcel code keeps null, true and false apart.
     */
    @SerializedName("isDomestic")
    private Boolean isDomestic;

    @SerializedName("country")
    private String country;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("name")
    private String name;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @SerializedName("state")
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Empty constructor for building instances in code; Gson also calls it before filling the
     * fields.
     */
    public HotelExtraSearchParams() {

    }

    public Boolean getDomestic() {
        return isDomestic;
    }

    public void setDomestic(Boolean domestic) {
        isDomestic = domestic;
    }

    protected HotelExtraSearchParams(Parcel in) {
        // 0 = null, 1 = true, 2 = false
        byte tmpIsDomestic = in.readByte();
        // Example: byte 2 is neither 0 nor 1, so the flag becomes false.
        isDomestic = tmpIsDomestic == 0 ? null : tmpIsDomestic == 1;
        country = in.readString();
        city = in.readString();
        state = in.readString();
        name = in.readString();
        destinationShowName = in.readString();
        // valueOf accepts only an exact constant name, which writeToParcel supplies through
        // name(); any other string throws IllegalArgumentException.
        hotelBusinessType = HotelBusinessType.valueOf(in.readString());
    }

    public static final Creator<HotelExtraSearchParams> CREATOR = new Creator<HotelExtraSearchParams>() {
        @Override
        public HotelExtraSearchParams createFromParcel(Parcel in) {
            return new HotelExtraSearchParams(in);
        }

        @Override
        public HotelExtraSearchParams[] newArray(int size) {
            return new HotelExtraSearchParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested ternary: null writes 0, true writes 1, false writes 2.
        dest.writeByte((byte) (isDomestic == null ? 0 : isDomestic ? 1 : 2));
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.name);
        dest.writeString(this.destinationShowName);
        // hotelBusinessType must be set before parcelling, since name() is called on it directly.
        dest.writeString(this.hotelBusinessType.name());
    }
}
