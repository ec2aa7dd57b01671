/*
 * Maps the reply's "result" object to CityData, in addition to whatever BaseModel maps.
 */
package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The reply of the bus city search.
 */
public class CityResponse extends BaseModel {

    @SerializedName("result")
    private CityData data;

    public CityData getData() {
        return data;
    }

    public void setData(CityData data) {
        this.data = data;
    }
}
