/*
 * Holds a passport's fields for Gson to write into a booking's JSON. It is filled through setters
 * alone and has no getters, so the object only travels outward.
 */
package com.dalrorix.app.helper.booking.model.document;

import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.IdentificationType;
import com.google.gson.annotations.SerializedName;

/** A passenger's passport as a booking sends it. */
@Keep
public class PassportInfo {

    @SerializedName("number")
    private String number;
    /**
     * Declared as Object, so Gson writes whatever was set by its runtime type: a String goes out
     * as a JSON string, a number as a JSON number.
     */
    @SerializedName("expirationDate")
    private Object expirationDate;
    @SerializedName("issuingCountry")
    private String issuingCountry;
    @SerializedName("nationality")
    private String nationality;
    @SerializedName("type")
    private IdentificationType type;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setExpirationDate(Object expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setIssuingCountry(String issuingCountry) {
        this.issuingCountry = issuingCountry;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setType(IdentificationType type) {
        this.type = type;
    }
}
