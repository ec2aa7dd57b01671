package com.dalrorix.app.helper.retrofit.response.hotel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A hotel's text in the two languages: Persian for the domestic business, English for the international. */
public class HotelPriceItem implements Serializable {

    @SerializedName("fa")
    private String domestic;
    @SerializedName("en")
    private String international;

    public String getDomestic() {
        return domestic;
    }

    public String getInternational() {
        return international;
    }
}
