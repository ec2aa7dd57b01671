package com.dalrorix.app.helper.retrofit.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the booking service's replies: a flag telling an error apart from a result.
 */
public class ServiceResponse {

    @SerializedName("error")
    @Expose
    private boolean error;

    public boolean isError() {
        return error;
    }
}
