/*
 * One titled group within a penalty policy: a free-text string plus a list of
 * InternationalFlightPolicyDetail rows holding amount, unit and cancelation type. Gson maps the
 * three keys onto the fields. policyDetail stays null rather than empty when its key is missing,
 * so callers must check it before iterating.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.farerule;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import java.util.List;

@Keep
public class InternationalFlightPenaltyPolicyGroup {
    @SerializedName("policyDetail")
    private List<InternationalFlightPolicyDetail> policyDetail = null;
    @SerializedName("text")
    private String text;
    @SerializedName("title")
    private String title;

    public List<InternationalFlightPolicyDetail> getPolicyDetail() {
        return this.policyDetail;
    }

    public String getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public void setPolicyDetail(List<InternationalFlightPolicyDetail> policyDetail) {
        this.policyDetail = policyDetail;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
