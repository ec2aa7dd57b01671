/*
 * Maps the price alert mobile OTP reply; the result type has no fields, so only its presence can
 * be checked.
 */
package com.dalrorix.app.helper.retrofit.response.pricealert

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class PriceAlertMobileOtpResponse : IndraApiRoot() {
    @SerializedName("result")
    var result: PriceAlertMobileOtpResult? = null

    class PriceAlertMobileOtpResult
}
