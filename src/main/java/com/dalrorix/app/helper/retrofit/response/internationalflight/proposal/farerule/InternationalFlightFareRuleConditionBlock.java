/*
 * Holds one block of fare-rule text within a condition: a code, a title, an order number, the rule
 * as a list of condition strings or as an HTML string, and an isHtml flag. Gson fills it by the
 * @SerializedName keys, and @Keep preserves it under shrinking.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.farerule;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InternationalFlightFareRuleConditionBlock {
    @SerializedName("basicCode")
    private String basicCode;
    @SerializedName("conditions")
    private List<String> conditions = null;
    @SerializedName("htmlFareRule")
    private String htmlFareRule;
    @SerializedName("isHtml")
    private Boolean isHtml;
    /**
     * This is a boxed Integer that is null when the key is absent, so sorting by it or unboxing it
     * to int throws NullPointerException unless callers check first.
     */
    @SerializedName("orderID")
    private Integer orderID;
    @SerializedName("title")
    private String title;

    public String getBasicCode() {
        return this.basicCode;
    }

    public List<String> getConditions() {
        return this.conditions;
    }

    public String getHtmlFareRule() {
        return this.htmlFareRule;
    }

    public Boolean getIsHtml() {
        return this.isHtml;
    }

    public Integer getOrderID() {
        return this.orderID;
    }

    public String getTitle() {
        return this.title;
    }

    public void setBasicCode(String basicCode) {
        this.basicCode = basicCode;
    }

    public void setConditions(List<String> conditions) {
        this.conditions = conditions;
    }

    public void setHtmlFareRule(String htmlFareRule) {
        this.htmlFareRule = htmlFareRule;
    }

    public void setIsHtml(Boolean isHtml) {
        this.isHtml = isHtml;
    }

    public void setOrderID(Integer orderID) {
        this.orderID = orderID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
