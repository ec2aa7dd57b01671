/*
 * Gson response type that adds a "result" list of TrainStationListResult entries to what
 * IndraApiRoot declares; result stays null when the JSON lacks that key, so callers must check it
 * before iterating.
 */
package com.dalrorix.app.train.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.train.repository.model.TrainStationListResult;

import java.util.List;

public class TrainStationListModel extends IndraApiRoot {

    //<editor-fold desc="vars">
    @Expose
    @SerializedName("result")
    private List<TrainStationListResult> result = null;
    //</editor-fold>

    //<editor-fold desc="properties">
    public List<TrainStationListResult> getResult() {
        return result;
    }

    public void setResult(List<TrainStationListResult> result) {
        this.result = result;
    }
    //</editor-fold>
}
