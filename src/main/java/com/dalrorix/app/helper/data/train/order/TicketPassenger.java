/*
 * One entry of a leg's ticket list, read back only through getters. It is Serializable so it can
 * sit inside TicketResponse's Serializable journey data.
 */
package com.dalrorix.app.helper.data.train.order;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The tickets of a train order's leg: its passenger, provider, salons and seats (numbers joined by commas). */
@Keep
public class TicketPassenger implements Serializable {

    @SerializedName("passengerId")
    private String passengerId;
    @SerializedName("providerName")
    private String providerName;
    @SerializedName("salonName")
    private String salonName;
    @SerializedName("salonNumbers")
    private String salonNumbers;
    /**
     * Kept as the raw text the server sends; splitting on commas is left to the reader, and a
     * missing key gives null.
     */
    @SerializedName("seatNumbers")
    private String seatNumbers;

    public String getPassengerId() {
        return passengerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSalonName() {
        return salonName;
    }

    public String getSalonNumbers() {
        return salonNumbers;
    }

    public String getSeatNumbers() {
        return seatNumbers;
    }
}
