/*
 * Wraps a list of station results under the JSON key result, alongside whatever BaseModel carries;
 * result stays null until it is set or deserialised.
 */
package ir.jalvetix.train.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

public class TrainStationListModel extends BaseModel {

    @Expose
    @SerializedName(value = "result")
    private List<TrainStationListResult> result;

    public List<TrainStationListResult> getResult() {
        return result;
    }

    public void setResult(List<TrainStationListResult> result) {
        this.result = result;
    }
}
