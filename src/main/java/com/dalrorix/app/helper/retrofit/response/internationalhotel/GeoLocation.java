package com.dalrorix.app.helper.retrofit.response.internationalhotel;

import com.google.gson.annotations.SerializedName;

/**
 * A hotel's place as the API sends it: a GeoJSON point, coordinates as [longitude, latitude].
 */
public class GeoLocation {
    @SerializedName("type")
    private String type;
    @SerializedName("coordinates")
    private double[] coordinates;

    public double[] getCoordinates() {
        return coordinates;
    }
}
