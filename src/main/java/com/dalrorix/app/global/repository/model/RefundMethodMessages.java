/*
 * Holds display texts for two refund options, credit and bank gateway, each as a title, a short
 * description and a full description, through getters and setters over six string fields.
 */
package com.dalrorix.app.global.repository.model;

import a4.b_2;

import androidx.annotation.Keep;

@Keep
public class RefundMethodMessages {
    /**
     * Returns null until the field is set or filled, since no field has an initial value.
     */
    public String getBankGatewayDescription() {
        return bankGatewayDescription;
    }

    public String getBankGatewayShortDescription() {
        return bankGatewayShortDescription;
    }

    public String getBankGatewayTitle() {
        return bankGatewayTitle;
    }

    public String getCreditDescription() {
        return creditDescription;
    }

    public String getCreditShortDescription() {
        return creditShortDescription;
    }

    public String getCreditTitle() {
        return creditTitle;
    }

    /**
     * Setters store the value as given with no checks, so null or empty text is kept as is.
     */
    public void setBankGatewayDescription(String bankGatewayDescription1) {
        bankGatewayDescription = bankGatewayDescription1;
    }

    public void setBankGatewayShortDescription(String bankGatewayShortDescription1) {
        bankGatewayShortDescription = bankGatewayShortDescription1;
    }

    public void setBankGatewayTitle(String bankGatewayTitle1) {
        bankGatewayTitle = bankGatewayTitle1;
    }

    public void setCreditDescription(String creditDescription1) {
        creditDescription = creditDescription1;
    }

    public void setCreditShortDescription(String creditShortDescription1) {
        creditShortDescription = creditShortDescription1;
    }

    public void setCreditTitle(String creditTitle1) {
        creditTitle = creditTitle1;
    }

    @b_2("CreditTitle")
    private String creditTitle;

    @b_2("CreditShortDescription")
    private String creditShortDescription;

    @b_2("CreditDescription")
    private String creditDescription;

    @b_2("BankGatewayTitle")
    private String bankGatewayTitle;

    @b_2("BankGatewayShortDescription")
    private String bankGatewayShortDescription;

    @b_2("BankGatewayDescription")
    private String bankGatewayDescription;
}
