/*
 * Gson response wrapper whose result key holds the list of stations, each a
 * TrainStationListResult, in addition to whatever IndraApiRoot declares.
 */
package com.dalrorix.app.train.repository.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

import java.util.List;

@Keep
public class TrainStationListEntity  extends IndraApiRoot {

    @SerializedName("result")
    private List<TrainStationListResult> result;


    public List<TrainStationListResult> getResult() {
        return result;
    }

    public void setResult(List<TrainStationListResult> result) {
        this.result = result;
    }
}
