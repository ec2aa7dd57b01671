/*
 * Groups penalty rules under one category string, holding a list of
 * InternationalFlightPenaltyPolicyGroup entries that each carry a title, text and detail rows.
 * Gson fills both fields by their keys, and the list stays null rather than empty when the JSON
 * omits it.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.farerule;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InternationalFlightPenaltyPolicy {
    @SerializedName("category")
    private String category;
    @SerializedName("penaltyPolicyGroup")
    private List<InternationalFlightPenaltyPolicyGroup> penaltyPolicyGroup = null;

    public String getCategory() {
        return this.category;
    }

    public List<InternationalFlightPenaltyPolicyGroup> getPenaltyPolicyGroup() {
        return this.penaltyPolicyGroup;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPenaltyPolicyGroup(List<InternationalFlightPenaltyPolicyGroup> penaltyPolicyGroup) {
        this.penaltyPolicyGroup = penaltyPolicyGroup;
    }
}
