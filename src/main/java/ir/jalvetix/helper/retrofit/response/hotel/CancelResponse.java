/*
 * Gson fills this cancellation reply from JSON, adding to what BaseModel carries only the server's
 * message text.
 */
package ir.jalvetix.helper.retrofit.response.hotel;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The outcome of a cancellation.
 */
public class CancelResponse extends BaseModel {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
