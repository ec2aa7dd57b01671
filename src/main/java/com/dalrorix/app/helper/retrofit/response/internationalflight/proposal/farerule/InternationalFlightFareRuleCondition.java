/*
 * Models one fare-rule condition for an international flight proposal. Gson fills it from JSON
 * through the @SerializedName keys, and @Keep holds the class and its fields through code
 * shrinking so that reflection can still find them. Each condition carries a code, a type, a
 * separate flag and a list of InternationalFlightFareRuleConditionBlock entries.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.farerule;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InternationalFlightFareRuleCondition {
    @SerializedName("basicCode")
    private String basicCode;
    @SerializedName("conditionBlocks")
    private List<InternationalFlightFareRuleConditionBlock> conditionBlocks = null;
    /**
     * This is a boxed Boolean, so it stays null when the key is missing, and unboxing it to
     * boolean without a check throws NullPointerException. The key must match the JSON spelling
     * exactly, or the field is never set.
     */
    @SerializedName("isSeperate")
    private Boolean isSeperate;
    @SerializedName("type")
    private String type;

    public String getBasicCode() {
        return this.basicCode;
    }

    public List<InternationalFlightFareRuleConditionBlock> getConditionBlocks() {
        return this.conditionBlocks;
    }

    public Boolean getIsSeperate() {
        return this.isSeperate;
    }

    public String getType() {
        return this.type;
    }

    public void setBasicCode(String basicCode) {
        this.basicCode = basicCode;
    }

    public void setConditionBlocks(List<InternationalFlightFareRuleConditionBlock> conditionBlocks) {
        this.conditionBlocks = conditionBlocks;
    }

    public void setIsSeperate(Boolean isSeperate) {
        this.isSeperate = isSeperate;
    }

    public void setType(String type) {
        this.type = type;
    }
}
