package ir.jalvetix.train.model;

import com.google.gson.annotations.SerializedName;

/**
 * One station of the train station list.
 */
public class TrainStationListResult {

    @SerializedName("name")
    private String name;
    /** When the train is at the station ("HH:mm:ss"). */
    @SerializedName("time")
    private String time;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
