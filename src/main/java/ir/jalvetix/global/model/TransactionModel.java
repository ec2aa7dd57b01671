/*
 * Gson response wrapper: a BaseModel plus the "result" object, deserialized directly into a
 * TransactionEntity and returned as stored.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;
import ir.jalvetix.room.entity.TransactionEntity;

public class TransactionModel extends BaseModel {
    @Expose
    @SerializedName(value = "result")
    private TransactionEntity result;

    public TransactionEntity getResult() {
        return this.result;
    }

    public void setResult(TransactionEntity result) {
        this.result = result;
    }
}
