/*
 * Carries two strings read from the JSON keys "$id" and "requestId", each with a plain getter and
 * setter.
 */
package com.dalrorix.app.domesticflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DomesticFlightRequestIdResult {

    /**
     * A dollar sign is legal in Java identifiers, so the field and its accessors keep the key's
     * spelling.
     */
    @SerializedName("$id")
    @Expose
    private String $id;
    @SerializedName("requestId")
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
