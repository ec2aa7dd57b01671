/*
 * Built through setters and turned into JSON by Gson under each @SerializedName key; with no
 * getters, the serialized body is where the values are read.
 */
package ir.jalvetix.helper.model.passenger.passport;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.enums.IdentificationType;

/**
 * A passenger's passport as an international flight order sends it.
 */
public class PassportInfo {

    @SerializedName("id")
    private long id;

    @SerializedName("type")
    private IdentificationType type;

    @SerializedName("number")
    private String number;

    @SerializedName("issuingCountry")
    private String issuingCountry;

    @SerializedName("nationality")
    private String nationality;

    @SerializedName("issueDate")
    private String issueDate;

    /**
     * Declared Object, so Gson writes it by the runtime type of what was stored: a String becomes
     * a JSON string, and any other object is written as that object's own JSON.
     */
    @SerializedName("expirationDate")
    private Object expirationDate;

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

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setExpirationDate(Object expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Shares the field with setExpirationDate but only ever stores a String; the later of the two
     * calls wins.
     */
    public void setExpiryDate(String expiryDate) {
        this.expirationDate = expiryDate;
    }
}
