package com.dalrorix.app.helper.restapi.trainservice.order;

import serialization.JsonName;

import androidx.annotation.Keep;

import com.dalrorix.app.global.repository.enums.IdentificationType;

import java.io.Serializable;

/**
 * Identification as returned in an order, as opposed to IdentificationBasketParam used when
 * building a basket.
 */
@Keep
public class Identification implements Serializable {

    @JsonName("code")
    private String code;
    /**
     * Typed Object, so whatever JSON shape arrives is kept untyped. Check the runtime type before
     * casting.
     */
    @JsonName("expiryDate")
    private Object expiryDate;
    /**
     * Primitive, so a missing id reads as 0.
     */
    @JsonName("id")
    private long id;
    @JsonName("placeOfBirth")
    private Object placeOfBirth;
    @JsonName("placeOfIssue")
    private Object placeOfIssue;
    @JsonName("type")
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
