package com.dalrorix.app.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.room.entity.Transactions;

/**
 * The "result" JSON field holds the transaction list. Any other response fields come from
 * IndraApiRoot.
 */
public class TransactionModel extends IndraApiRoot {

    @SerializedName("result")
    @Expose
    private Transactions result;

    public Transactions getResult() { return result; }

    public void setResult(Transactions result) { this.result = result; }
}
