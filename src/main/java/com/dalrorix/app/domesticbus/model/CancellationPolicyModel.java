package com.dalrorix.app.domesticbus.model;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A bus's cancellation policy: one line a rule ("until 1 hour before departure: 10 %"), or one message. */
public class CancellationPolicyModel extends IndraApiRoot {

    @SerializedName("result")
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
