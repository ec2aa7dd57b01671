/*
 * Wraps the package list of a search; Gson fills result from the reply's result key, and it is
 * null when that key is missing.
 */
package ir.jalvetix.helper.retrofit.model.train;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The train packages of a package search.
 */
public class TrainDetailResponse extends BaseModel {

    @SerializedName("result")
    private TrainPackageResult result;

    public TrainPackageResult getResult() {
        return result;
    }
}
