/*
 * Carries the payload of a fare-rule reply: the proposal and session identifiers, the list of
 * fare-rule conditions and the penalty policies. It sits in the middle of a tree that runs down
 * through conditions to blocks, and through InternationalFlightPenaltyPolicy and its groups to
 * InternationalFlightPolicyDetail rows. Gson builds the whole tree from nested JSON arrays.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.farerule;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InternationalFlightFareRuleResultItem {
    @SerializedName("fareRuleConditions")
    private List<InternationalFlightFareRuleCondition> fareRuleConditions = null;
    @SerializedName("flightProposalId")
    private String flightProposalId;
    /**
     * The name is singular, but the field holds a list read from a JSON array under
     * "penaltyPolicy". It stays null if the key is absent.
     */
    @SerializedName("penaltyPolicy")
    private List<InternationalFlightPenaltyPolicy> penaltyPolicy = null;
    @SerializedName("sessionId")
    private String sessionId;

    public List<InternationalFlightFareRuleCondition> getFareRuleConditions() {
        return this.fareRuleConditions;
    }

    public String getFlightProposalId() {
        return this.flightProposalId;
    }

    public List<InternationalFlightPenaltyPolicy> getPenaltyPolicy() {
        return this.penaltyPolicy;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setFareRuleConditions(List<InternationalFlightFareRuleCondition> fareRuleConditions) {
        this.fareRuleConditions = fareRuleConditions;
    }

    public void setFlightProposalId(String flightProposalId) {
        this.flightProposalId = flightProposalId;
    }

    public void setPenaltyPolicy(List<InternationalFlightPenaltyPolicy> penaltyPolicy) {
        this.penaltyPolicy = penaltyPolicy;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
