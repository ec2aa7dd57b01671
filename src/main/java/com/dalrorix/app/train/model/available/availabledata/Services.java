/*
 * Nested Gson object of DTODeparting with two nullable Boolean flags, airCondition and media; a
 * key missing from the JSON leaves null, so unboxing that getter throws NullPointerException.
 */
package com.dalrorix.app.train.model.available.availabledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Services {

    @Expose
    @SerializedName("airCondition")
    private Boolean airCondition;

    @Expose

    @SerializedName("media")
    private Boolean media;

    public Boolean getAirCondition() {
        return airCondition;
    }

    public void setAirCondition(Boolean airCondition) {
        this.airCondition = airCondition;
    }

    public Boolean getMedia() {
        return media;
    }

    public void setMedia(Boolean media) {
        this.media = media;
    }
}
