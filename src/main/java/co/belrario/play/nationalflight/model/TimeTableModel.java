/*
 * Gson model for a response whose result key holds a list of TimeTableResult entries. The list
 * starts as null, so getResult returns null when the key is absent.
 */
package co.belrario.play.nationalflight.model;

import co.belrario.play.helper.retrofit.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeTableModel extends BaseResponse {
    @SerializedName("result")
    @Expose
    private List<TimeTableResult> result = null;

    public List<TimeTableResult> getResult() {
        return result;
    }

    public void setResult(List<TimeTableResult> result) {
        this.result = result;
    }
}
