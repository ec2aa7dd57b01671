/*
 * Response for the request-id call: it extends BaseModel and adds only result, which Gson fills
 * from the "result" key and leaves null when the key is absent.
 */
package ir.jalvetix.nationalflight.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.global.network.ApiResponse;
import ir.jalvetix.helper.retrofit.model.BaseModel;

public class DomesticFlightRequestIdModel extends BaseModel implements ApiResponse {

    @SerializedName(value = "result")
    @Expose
    private DomesticFlightRequestIdResult result;

    public DomesticFlightRequestIdResult getResult() {
        return result;
    }

    public void setResult(DomesticFlightRequestIdResult result) {
        this.result = result;
    }
}
