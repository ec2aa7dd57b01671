/*
 * Result payload holding the request id: Gson binds the "$id" and "requestId" keys to two strings,
 * each null when its key is missing, and nothing here checks their format.
 */
package ir.jalvetix.nationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DomesticFlightRequestIdResult {

    @SerializedName(value = "$id")
    @Expose
    private String $id;
    @SerializedName(value = "requestId")
    @Expose
    private String requestId;

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

}
