/*
 * Holds what a voice query was parsed into: a business type, origin and destination cities, and
 * departure and return dates. Gson reads it from the "result" object of VoiceRecognitionModel.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.domesticflight.repository.model.ResponseCity;

/**
 * All fields can be null
 */

@Keep
public class VoiceRecognitionResult {

    /**
     * Boxed Integer, so a missing type stays null instead of defaulting to 0.
     */
    @SerializedName("businessType")
    private Integer businessType;

    /**
     * The dates use snake_case keys, unlike the camelCase businessType, and are kept as raw
     * strings.
     */
    @SerializedName("departure_date")
    private String departureDate;


    /**
     * Cities are read as ResponseCity.Result objects; with no key the field stays at its explicit
     * null start.
     */
    @SerializedName("destination")
    private ResponseCity.Result destination = null;

    @SerializedName("origin")
    private ResponseCity.Result origin = null;

    @SerializedName("return_date")
    private String returnDate;

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public ResponseCity.Result getDestination() {
        return destination;
    }

    public void setDestination(ResponseCity.Result destination) {
        this.destination = destination;
    }

    public ResponseCity.Result getOrigin() {
        return origin;
    }

    public void setOrigin(ResponseCity.Result origin) {
        this.origin = origin;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }
}
