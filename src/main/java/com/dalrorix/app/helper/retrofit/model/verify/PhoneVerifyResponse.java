/*
 * Gson parses the reply into the shared envelope plus a result, and callers read its one flag
 * straight from the public fields.
 */
package com.dalrorix.app.helper.retrofit.model.verify;

import com.dalrorix.app.helper.retrofit.response.IndraApiRoot;
import com.google.gson.annotations.SerializedName;

/** Whether the signed-in user's phone number is verified. */
public class PhoneVerifyResponse extends IndraApiRoot {

    @SerializedName("result")
    public Result result;

    public static class Result {
        @SerializedName("isVerified")
        public boolean isVerified;
    }
}
