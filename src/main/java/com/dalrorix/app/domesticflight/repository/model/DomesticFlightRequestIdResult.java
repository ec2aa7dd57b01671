/*
 * Payload inside DomesticFlightRequestIdModel, holding the "$id" and "requestId" keys.
 */
package com.dalrorix.app.domesticflight.repository.model;

import com.google.gson.annotations.SerializedName;

public class DomesticFlightRequestIdResult {

    @SerializedName("$id")
    private String $id;

    /**
     * Null when the payload has no "requestId" key.
     */
    @SerializedName("requestId")
    private String requestId;

    public String get$id() {
        return $id;
    }

    public String getRequestId() {
        return requestId;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
