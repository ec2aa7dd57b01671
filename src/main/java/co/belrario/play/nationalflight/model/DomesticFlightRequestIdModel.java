/*
 * Gson model for a response whose result key holds a DomesticFlightRequestIdResult; the other
 * envelope fields come from BaseResponse.
 */
package co.belrario.play.nationalflight.model;

import co.belrario.play.global.interfaces.RequestIdResult;
import co.belrario.play.helper.retrofit.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DomesticFlightRequestIdModel extends BaseResponse implements RequestIdResult {
    public DomesticFlightRequestIdResult getResult() {
        return result;
    }

    public void setResult(DomesticFlightRequestIdResult result) {
        this.result = result;
    }

    /**
     * Has no initializer, so it is null until set or deserialized.
     */
    @SerializedName("result")
    @Expose
    private DomesticFlightRequestIdResult result;
}
