/*
 * Filled only through setters and read by Gson, which writes each private field under its
 * @SerializedName key; there are no getters, so the JSON body is the only place the values leave
 * the object.
 */
package ir.jalvetix.helper.booking.train.passenger.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.enums.IdentificationType;

/**
 * The identification a train passenger travels on (national number, or passport with its issuing
 * country and expiry), as the add-passengers request sends it.
 */
public class PassengerRequestItem {

    @SerializedName("id")
    private long id;

    @SerializedName("type")
    private IdentificationType type;

    @SerializedName("number")
    private String number;

    @SerializedName("issuingCountry")
    private String issuingCountry;

    @SerializedName("expirationDate")
    private String expirationDate;

    public void setId(long id) {
        this.id = id;
    }

    public void setType(IdentificationType type) {
        this.type = type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setIssuingCountry(String issuingCountry) {
        this.issuingCountry = issuingCountry;
    }

    /**
     * Writes the same field as setIssuingCountry, so whichever of the two runs last decides the
     * country sent.
     */
    public void setCountry(String country) {
        this.issuingCountry = country;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Same field as setExpirationDate, so the later of the two calls wins.
     */
    public void setExpireDate(String expireDate) {
        this.expirationDate = expireDate;
    }
}
