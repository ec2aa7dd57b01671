package com.dalrorix.app.helper.retrofit.model.tour;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

/** The tour landing's reply: success or the error's message, and its tours and categories. */
public class TourResponse extends IndraApiRoot {

    @SerializedName("result")
    private TourDataResponse data;

    public TourDataResponse getData() {
        return data;
    }
}
