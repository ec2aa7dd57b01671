package ir.jalvetix.internationalhotel.model;

import com.google.gson.annotations.SerializedName;

/** The server's answer to a report of a hotel's bad image. */
public class ReportBadImageResponse {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
