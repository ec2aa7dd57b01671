package ir.jalvetix.helper.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * What every reply of the server carries beside its result: whether the call succeeded.
 */
public class BaseModel {

    @SerializedName("success")
    private boolean success = true;

    public boolean isSuccess() {
        return success;
    }
}
