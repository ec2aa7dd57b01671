package com.dalrorix.app.internationalhotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.model.internationalhotel.BaseResponseModel;

/**
 * Response whose payload sits under the JSON key "result". The shared response fields come from
 * BaseResponseModel.
 */
public class SearchDirectModel extends BaseResponseModel {
    @Expose
    @SerializedName("result")
    private SearchDirectResult result;

    public SearchDirectResult getResult() {
        return result;
    }

    public void setResult(SearchDirectResult result) {
        this.result = result;
    }
}
