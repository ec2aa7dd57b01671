/*
 * Wraps the response to an international flight proposal request: the fields of IndraApiRoot plus
 * a "result" key that Gson parses into a Proposal.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.internationalflight.model.Proposal;

@Keep
public class InternationalFlightProposalResponse extends IndraApiRoot {

    @SerializedName("result")
    private Proposal result;

    public Proposal getResult() {
        return result;
    }

    public void setResult(Proposal result) {
        this.result = result;
    }
}
