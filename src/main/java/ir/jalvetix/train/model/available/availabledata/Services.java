/*
 * Holds the two service flags nested under services in a departing offer, airCondition and media;
 * both are boxed Booleans, so a key missing from the JSON yields null rather than false.
 */
package ir.jalvetix.train.model.available.availabledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Services {

    @Expose
    @SerializedName(value = "airCondition")
    private Boolean airCondition;

    @Expose
    @SerializedName(value = "media")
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
