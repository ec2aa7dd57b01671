/*
 * Wraps a TransactionResult entity read from the "result" key of a reply; getResult returns null
 * when that key is absent.
 */
package co.belrario.play.global.model;

import co.belrario.play.helper.retrofit.model.BaseResponse;
import co.belrario.play.room.entity.TransactionResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionModel extends BaseResponse {

    @SerializedName("result")
    @Expose
    private TransactionResult result;

    public TransactionResult getResult() {
        return result;
    }

    public void setResult(TransactionResult result) {
        this.result = result;
    }

}
