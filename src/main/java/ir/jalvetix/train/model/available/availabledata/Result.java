/*
 * Carries the availability payload: an isCompleted flag and the list of Departing offers.
 * departing starts null and stays null if the JSON omits the key, so a missing list must be told
 * apart from an empty one.
 */
package ir.jalvetix.train.model.available.availabledata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @Expose
    @SerializedName(value = "isCompleted")
    private Boolean isCompleted;

    @Expose
    @SerializedName(value = "departing")
    private List<Departing> departing = null;

    public Boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public List<Departing> getDeparting() {
        return departing;
    }

    public void setDeparting(List<Departing> departing) {
        this.departing = departing;
    }


}
