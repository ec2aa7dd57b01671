/*
 * Carries one best-price entry for a bus route, pairing an origin and a destination domain code
 * with a price kept as text.
 */
package com.dalrorix.app.domesticbus.repository.model;

import serialization.JsonName;

import androidx.annotation.Keep;

@Keep
public class BestPriceBusModel {

    @JsonName("destinationDomainCode")
    private String destinationDomainCode;
    @JsonName("originDomainCode")
    private String originDomainCode;
    @JsonName("price")
    private String price;


    public String getDestinationDomainCode() {
        return destinationDomainCode;
    }

    public String getOriginDomainCode() {
        return originDomainCode;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The parameter is named for a city code but is stored as the destination domain code, and
     * setOriginDomainCode below works the same way.
     */
    public void setDestinationDomainCode(String destinationCityCode) {
        this.destinationDomainCode = destinationCityCode;
    }

    public void setOriginDomainCode(String originCityCode) {
        this.originDomainCode = originCityCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
