package com.dalrorix.app.helper.retrofit.response.internationalflight;

import ac.a_2;

import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

/**
 * Envelope carrying InternationalBestFlightResult. The shared fields come from IndraApiRoot.
 */
@Keep
public class InternationalBestFlightModel extends IndraApiRoot {
    @a_2("result")
    private InternationalBestFlightResult result;

    public InternationalBestFlightResult getResult() {
        return result;
    }

    public void setResult(InternationalBestFlightResult result) {
        this.result = result;
    }
}
