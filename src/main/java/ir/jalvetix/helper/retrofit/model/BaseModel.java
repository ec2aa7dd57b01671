package ir.jalvetix.helper.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * What every reply of the server carries beside its result: whether the call succeeded, and
 * why not when it failed.
 */
public class BaseModel implements java.io.Serializable {

    @SerializedName("success")
    private boolean success = true;

    @SerializedName("error")
    private Error error;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Error getError() {
        return error;
    }

    /** Why a call failed, as the server words it. */
    public static class Error implements java.io.Serializable {
        @SerializedName("code")
        private int code;
        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getErrorMessage() {
            return message;
        }
    }
}
