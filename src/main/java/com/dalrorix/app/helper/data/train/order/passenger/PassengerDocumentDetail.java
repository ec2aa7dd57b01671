/*
 * Built through setters only and written by Gson inside PassengerDetail's documents. Any field
 * left unset stays null and is left out of the JSON, so one class serves both document kinds by
 * setting only the fields that kind uses.
 */
package com.dalrorix.app.helper.data.train.order.passenger;

import androidx.annotation.Keep;

import com.dalrorix.app.global.enums.IdentificationType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** The document a train passenger travels on: a national number, or a passport with its expiry and country. */
@Keep
public class PassengerDocumentDetail implements Serializable {

    /**
     * Boxed, so a document without a stored id sends no "documentId" key at all.
     */
    @SerializedName("documentId")
    private Long documentId;
    @SerializedName("documentNumber")
    private String documentNumber;
    @SerializedName("documentType")
    private IdentificationType documentType;
    @SerializedName("expireDate")
    private String expireDate;
    @SerializedName("country")
    private String country;

    public void setDocumentId(Long documentId) {
        this.documentId = documentId;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(IdentificationType documentType) {
        this.documentType = documentType;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
