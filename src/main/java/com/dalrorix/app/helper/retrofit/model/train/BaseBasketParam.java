/*
 * Holds three lists that Gson writes as JSON arrays under providerItemIds, isExclusiveCompartment
 * and passengers. Each list starts null, and each setter stores the caller's list by reference, so
 * later changes the caller makes to that list still appear when the object is serialized.
 */
package com.dalrorix.app.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.restapi.trainservice.basketitem.basketparam.PassengerBasketParam;

import java.util.List;

@Keep
public class BaseBasketParam {
    @SerializedName("providerItemIds")
    private List<String> providerItemIds = null;
    /**
     * Boxed Boolean elements, so the array may hold null entries alongside true and false.
     */
    @SerializedName("isExclusiveCompartment")
    private List<Boolean> isExclusiveCompartment = null;
    @SerializedName("passengers")
    private List<PassengerBasketParam> passengers = null;


    public List<Boolean> getIsExclusiveCompartment() {
        return isExclusiveCompartment;
    }

    public List<PassengerBasketParam> getPassengers() {
        return passengers;
    }

    public List<String> getProviderItemIds() {
        return providerItemIds;
    }

    public void setIsExclusiveCompartment(List<Boolean> isExclusiveCompartment) {
        this.isExclusiveCompartment = isExclusiveCompartment;
    }

    public void setPassengers(List<PassengerBasketParam> passengers) {
        this.passengers = passengers;
    }

    public void setProviderItemIds(List<String> providerItemIds) {
        this.providerItemIds = providerItemIds;
    }
}
