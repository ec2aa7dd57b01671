/*
 * Holds the identity document attached to a passenger in an order detail reply, as Gson fills it
 * from JSON.
 */
package com.dalrorix.app.helper.restapi.trainservice.order;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.IdentificationType;

import java.io.Serializable;

@Keep
public class Identification implements Serializable {

    @SerializedName("code")
    private String code;
    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives here (null, string, number or
     * map), and callers must check the runtime type before use. placeOfBirth and placeOfIssue
     * below work the same way.
     */
    @SerializedName("expiryDate")
    private Object expiryDate;
    /**
     * A primitive long, so a missing id reads as 0, not null.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("placeOfBirth")
    private Object placeOfBirth;
    @SerializedName("placeOfIssue")
    private Object placeOfIssue;
    @SerializedName("type")
    private IdentificationType type;

    public String getCode() {
        return code;
    }

    public Object getExpiryDate() {
        return expiryDate;
    }

    public long getId() {
        return id;
    }

    public Object getPlaceOfBirth() {
        return placeOfBirth;
    }

    public Object getPlaceOfIssue() {
        return placeOfIssue;
    }

    public IdentificationType getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpiryDate(Object expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlaceOfBirth(Object placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setPlaceOfIssue(Object placeOfIssue) {
        this.placeOfIssue = placeOfIssue;
    }

    public void setType(IdentificationType type) {
        this.type = type;
    }

}
