/*
 * Wraps the voice recognition reply: the fields inherited from IndraApiRoot sit beside a "result"
 * object that is read into VoiceRecognitionResult.
 */
package com.dalrorix.app.helper.retrofit.model.global;

import com.google.gson.annotations.SerializedName;


import androidx.annotation.Keep;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;

@Keep
public class VoiceRecognitionModel extends IndraApiRoot {

    /**
     * Null when the reply has no result.
     */
    @SerializedName("result")
    private VoiceRecognitionResult result;

    public VoiceRecognitionResult getResult() {
        return result;
    }

    public void setResult(VoiceRecognitionResult result) {
        this.result = result;
    }
}
