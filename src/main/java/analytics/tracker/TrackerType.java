/*
 * Lists the analytics tracker kinds; each constant's display name is also its Gson serialized form
 * and is what getName returns.
 */
package analytics.tracker;

import com.google.gson.annotations.SerializedName;

public enum TrackerType {

    @SerializedName("Web Engage")
    WEB_ENGAGE("Web Engage"),
    @SerializedName("Firebase")
    FIREBASE("Firebase");

    private final String trackerType;

    TrackerType(String trackerType) {
        this.trackerType = trackerType;
    }

    public String getName() {
        return trackerType;
    }

}
