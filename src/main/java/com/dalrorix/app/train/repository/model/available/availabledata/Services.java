/*
 * Holds the two service flags of an offer, air conditioning and media, as boxed Booleans read from
 * the JSON keys airCondition and media; an absent key leaves its getter returning null.
 */
package com.dalrorix.app.train.repository.model.available.availabledata;

import json.JsonName;

import androidx.annotation.Keep;

@Keep
public class Services {
    @JsonName("airCondition")
    private Boolean airCondition;
    @JsonName("media")
    private Boolean media;

    public Boolean getAirCondition() {
        return airCondition;
    }

    public Boolean getMedia() {
        return media;
    }

    public void setAirCondition(Boolean airCondition) {
        this.airCondition = airCondition;
    }

    public void setMedia(Boolean media) {
        this.media = media;
    }
}
