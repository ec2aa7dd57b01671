/*
 * Response model whose "result" key Gson maps to an AddPassengerResult. Apart from what it
 * inherits from BaseModel it holds only that field, which stays null when the key is absent.
 */
package ir.jalvetix.global.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

public class AddPassengerModel extends BaseModel {
    @Expose
    @SerializedName("result")
    private AddPassengerResult result;

    public AddPassengerResult getResult() {
        return result;
    }

    public void setResult(AddPassengerResult result) {
        this.result = result;
    }
}
