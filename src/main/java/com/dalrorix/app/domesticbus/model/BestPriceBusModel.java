/*
 * Holds a price and an origin and destination domain code, which Gson fills from the JSON keys
 * named in @SerializedName. There are only getters and setters.
 */
package com.dalrorix.app.domesticbus.model;

import com.google.gson.annotations.SerializedName;

public class BestPriceBusModel {

    /**
     * The price stays as text exactly as received; nothing here parses it into a number.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("originDomainCode")
    private String originDomainCode;

    @SerializedName("destinationDomainCode")
    private String destinationDomainCode;

    public BestPriceBusModel() {}

    // ── Getters ───────────────────────────────────────────────────────────────

    public String getPrice() { return price; }

    public String getOriginDomainCode() { return originDomainCode; }

    public String getDestinationDomainCode() { return destinationDomainCode; }

    // ── Setters ───────────────────────────────────────────────────────────────

    public void setPrice(String price) { this.price = price; }

    public void setOriginDomainCode(String originDomainCode) { this.originDomainCode = originDomainCode; }

    public void setDestinationDomainCode(String destinationDomainCode) { this.destinationDomainCode = destinationDomainCode; }
}
