/*
 * Top-level Gson model for the fare-rule reply. It extends IndraApiRoot and adds a "result"
 * object, whose nested FareRuleResult wraps a single InternationalFlightFareRuleResultItem.
 * Reaching the data takes getResult().getResultItem(), and either step returns null when its key
 * is absent from the JSON.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.farerule;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class InternationalFlightFareRuleResponse extends IndraApiRoot {
    @SerializedName("result")
    private FareRuleResult result;

    @Keep
    public static class FareRuleResult {
        @SerializedName("resultItem")
        private InternationalFlightFareRuleResultItem resultItem;

        public InternationalFlightFareRuleResultItem getResultItem() {
            return this.resultItem;
        }

        public void setResultItem(InternationalFlightFareRuleResultItem resultItem) {
            this.resultItem = resultItem;
        }
    }

    public FareRuleResult getResult() {
        return this.result;
    }

    public void setResult(FareRuleResult fareRuleResult) {
        this.result = fareRuleResult;
    }
}
