/*
 * Gson response body whose "result" object becomes a SearchDirectResult, alongside whatever fields
 * BaseResponse already maps.
 */
package com.dalrorix.app.internationalhotel.repository.model;

import com.google.gson.annotations.SerializedName;
import ir.BaseResponse;

public class SearchDirectModel extends BaseResponse {

    @SerializedName("result")
    private SearchDirectResult result;

    public SearchDirectResult getResult() {
        return result;
    }

    public void setResult(SearchDirectResult result) {
        this.result = result;
    }
}
