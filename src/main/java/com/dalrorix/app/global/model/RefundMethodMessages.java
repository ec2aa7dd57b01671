/*
 * Holds display texts for two refund methods, bank gateway and credit, each with a title, a short
 * description and a full description. Gson fills the six fields from JSON keys that begin with a
 * capital letter, as given in SerializedName, while the Java fields use lower camel case. Each
 * getter returns its field unchanged, or null when the key was absent.
 */
package com.dalrorix.app.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundMethodMessages {

    /**
     * The capitalised SerializedName value is what has to match the server JSON; renaming the Java
     * field does not affect parsing.
     */
    @SerializedName("BankGatewayTitle")
    @Expose
    private String bankGatewayTitle;
    /**
     * The short and full descriptions come from separate keys, and neither is derived from the
     * other, so a missing short text stays null.
     */
    @SerializedName("BankGatewayShortDescription")
    @Expose
    private String bankGatewayShortDescription;
    @SerializedName("BankGatewayDescription")
    @Expose
    private String bankGatewayDescription;
    /**
     * The credit fields mirror the bank gateway fields one for one, with keys that follow the same
     * Title, ShortDescription, Description pattern.
     */
    @SerializedName("CreditTitle")
    @Expose
    private String creditTitle;
    @SerializedName("CreditShortDescription")
    @Expose
    private String creditShortDescription;
    @SerializedName("CreditDescription")
    @Expose
    private String creditDescription;

    public String getBankGatewayTitle() {
        return bankGatewayTitle;
    }

    public void setBankGatewayTitle(String bankGatewayTitle) {
        this.bankGatewayTitle = bankGatewayTitle;
    }

    public String getBankGatewayShortDescription() {
        return bankGatewayShortDescription;
    }

    public void setBankGatewayShortDescription(String bankGatewayShortDescription) {
        this.bankGatewayShortDescription = bankGatewayShortDescription;
    }

    public String getBankGatewayDescription() {
        return bankGatewayDescription;
    }

    public void setBankGatewayDescription(String bankGatewayDescription) {
        this.bankGatewayDescription = bankGatewayDescription;
    }

    public String getCreditTitle() {
        return creditTitle;
    }

    public void setCreditTitle(String creditTitle) {
        this.creditTitle = creditTitle;
    }

    public String getCreditShortDescription() {
        return creditShortDescription;
    }

    public void setCreditShortDescription(String creditShortDescription) {
        this.creditShortDescription = creditShortDescription;
    }

    public String getCreditDescription() {
        return creditDescription;
    }

    public void setCreditDescription(String creditDescription) {
        this.creditDescription = creditDescription;
    }

}
