package com.dalrorix.app.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.room.entity.TransactionListResult;

/**
 * The "result" JSON field holds the transaction list. Any other response fields come from
 * BaseResponse.
 */
public class TransactionModel extends IndraApiRoot {

    @SerializedName("result")
    @Expose
    private TransactionListResult result;

    public TransactionListResult getResult() { return result; }

    public void setResult(TransactionListResult result) { this.result = result; }
}
