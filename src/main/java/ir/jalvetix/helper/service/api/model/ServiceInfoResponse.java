/*
 * Gson maps the reply's result object onto Result, which holds the signed-in user's wallet credit
 * as a whole number of rials.
 */
package ir.jalvetix.helper.service.api.model;

import com.google.gson.annotations.SerializedName;

import ir.jalvetix.helper.retrofit.model.BaseModel;

/**
 * The signed-in user's service info: the wallet credit in rials.
 */
public class ServiceInfoResponse extends BaseModel {

    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * A primitive long, so a reply without a credit key reads as 0 instead of null.
         */
        @SerializedName("credit")
        private long credit;

        public long getCredit() {
            return credit;
        }
    }
}
