package com.dalrorix.app.internationalhotel.repository.model;

import ac.a_2;
import ir.BaseResponse;

/**
 * Holds the SearchDirectResult; getResult returns null until it is set.
 */
public class SearchDirectModel extends BaseResponse {

    @a_2("result")
    private SearchDirectResult result;

    public SearchDirectResult getResult() {
        return result;
    }

    public void setResult(SearchDirectResult result) {
        this.result = result;
    }
}
