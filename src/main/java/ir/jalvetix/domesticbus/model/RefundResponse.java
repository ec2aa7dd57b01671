package ir.jalvetix.domesticbus.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

import java.util.List;

/**
 * The refund rules of a bus, one text a rule.
 */
public class RefundResponse extends BaseModel {

    @SerializedName("result")
    private List<String> rules;

    public List<String> getRules() {
        return rules;
    }
}
