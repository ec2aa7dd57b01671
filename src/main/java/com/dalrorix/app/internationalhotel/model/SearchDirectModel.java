package com.dalrorix.app.internationalhotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.internationalhotel.repository.model.SearchDirectResult;

/**
 * Response whose payload sits under the JSON key "result". The shared response fields come from
 * IndraApiRoot.
 */
public class SearchDirectModel extends IndraApiRoot {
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
