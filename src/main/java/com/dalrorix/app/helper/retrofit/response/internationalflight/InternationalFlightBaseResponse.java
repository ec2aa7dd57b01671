/*
 * Maps an international-flight reply whose "result" object is read into an
 * InternationalFlightProposalResponse, on top of the shared fields inherited from IndraApiRoot,
 * exposed through a plain getter and setter.
 */
package com.dalrorix.app.helper.retrofit.response.internationalflight;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.dalrorix.app.helper.retrofit.response.internationalflight.proposal.detail.InternationalFlightProposalResponse;

@Keep
public class InternationalFlightBaseResponse extends IndraApiRoot {
    @SerializedName("result")
    private InternationalFlightProposalResponse result;

    public InternationalFlightProposalResponse getResult() {
        return result;
    }

    public void setResult(InternationalFlightProposalResponse result) {
        this.result = result;
    }
}
