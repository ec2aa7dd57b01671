/*
 * Pairs a seat number with a gender value for one bus seat, as read by Gson. Both are Integer, so
 * a missing JSON key gives null rather than 0. Being Serializable, instances can be put into a
 * Bundle or Intent extras.
 */
package com.dalrorix.app.helper.retrofit.model.bus;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SeatsList implements Serializable {

    @SerializedName("gender")
    private Integer gender;
    @SerializedName("seatNumber")
    private Integer seatNumber;

    /**
     * 
     * @return
     *     The gender
     */
    public Integer getGender() {
        return gender;
    }

    /**
     * 
     * @return
     *     The seatNumber
     */
    public Integer getSeatNumber() {
        return seatNumber;
    }

    /**
     * 
     * @param gender
     *     The gender
     */
    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * 
     * @param seatNumber
     *     The seatNumber
     */
    public void setSeatNumber(Integer seatNumber) {
        this.seatNumber = seatNumber;
    }

}
