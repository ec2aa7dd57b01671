/*
 * Adds a station list under the JSON key "result" to the fields of BaseResponse; the list stays
 * null when the key is missing.
 */
package co.belrario.play.train.model;

import co.belrario.play.helper.retrofit.base.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainStationListModel extends BaseResponse {

    @Expose
    @SerializedName("result")
    private List<TrainStationListResult> result ;

    public List<TrainStationListResult> getResult() {
        return result;
    }

    public void setResult(List<TrainStationListResult> result) {
        this.result = result;
    }

}
