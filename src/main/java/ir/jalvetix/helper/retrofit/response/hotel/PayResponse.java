package ir.jalvetix.helper.retrofit.response.hotel;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome of a payment: Succeed (paid from credit), Pending (to the bank at bankUrl) or Failed.
 */
public class PayResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("bankUrl")
    private String bankUrl;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getBankUrl() {
        return bankUrl;
    }
}
